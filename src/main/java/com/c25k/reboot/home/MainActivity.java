/*
 * Home screen: shows actv_main, then hands its bannerContainer to the inherited initAd, which must
 * follow setContentView for findViewById to find it.
 */
package com.c25k.reboot.home;

import android.os.Bundle;

import com.c25k.reboot.R;
import com.c25k.reboot.ad.AdManagerActivity;

public class MainActivity extends AdManagerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actv_main);
        initAd(findViewById(R.id.bannerContainer));
    }
}

package com.mobclix.android.sdk;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenPlaceholder;

/**
 * Stand-in for Mobclix, an ad service that is not served: its full-screen ad is a plain
 * placeholder screen.
 */
public class MobclixFullScreenAdView {

    private final Activity activity;

    public MobclixFullScreenAdView(Activity activity) {
        this.activity = activity;
    }

    public void requestAndDisplayAd() {
        FullScreenPlaceholder.show(activity, null);
    }
}

/*
 * Base activity that shows an adaptive anchored banner ad. A subclass calls initAd with a
 * container to create, size and load the banner, and the lifecycle overrides then resume, pause
 * and destroy that same AdView. When the inherited RECREATED flag is set, each lifecycle override
 * runs only the base behaviour and leaves the banner alone. loadAdView initializes the Mobile Ads
 * SDK with a test device list, loads the banner again, and retries on every failed load.
 */
package com.c25k.reboot.ad;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import com.c25k.reboot.home.BaseActivity;
import com.c25k.reboot.utils.LogService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Collections;

public class AdManagerActivity extends BaseActivity {

    /**
     * Created in initAd. Outside the RECREATED case, every lifecycle override calls into it, so
     * initAd must run before the first onResume.
     */
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // On a recreated instance the banner calls are skipped and only the superclass resume
        // runs.
        if (RECREATED) {
            super.onResume();
            return;
        }
        super.onResume();
        adView.resume();
    }

    @Override
    protected void onPause() {
        if (RECREATED) {
            super.onPause();
            return;
        }
        adView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (RECREATED) {
            super.onDestroy();
            return;
        }
        adView.destroy();
        super.onDestroy();
    }

    /**
     * Returns the banner height in density-independent pixels, which is the unit AdSize reports.
     */
    public int initAd(FrameLayout bannerContainer){

        adView = new AdView(this);
        adView.setAdUnitId(getString(com.c25k.reboot.R.string.ad_unit_id));

        AdRequest.Builder builder = new AdRequest.Builder();

        // The view is attached to the container before its size is set and its first request is
        // sent.
        bannerContainer.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        LogService.log("AD_LOG", "init ad Size: " + adSize.getWidth() + " " + adSize.getHeight());
        adView.loadAd(builder.build());

        return adSize.getHeight();
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the width to dp for the adaptive size. For example, 1080 pixels at density
        // 2.625 gives 411.43, which truncates to 411.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public void loadAdView() {
        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .setTestDeviceIds(Collections.singletonList("EC015AA12AD30869FF57A53764858D8A")).build();
        MobileAds.setRequestConfiguration(configuration);

        // The callback runs after SDK initialization. It sends a new request and only afterwards
        // installs the failure listener.
        MobileAds.initialize(this, initializationStatus -> {
            final AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    LogService.log("TAG", "onAdFailedToLoad(): " + loadAdError.getMessage());
                    // Any failure immediately resends the same request. There is no retry limit or
                    // delay.
                    adView.loadAd(adRequest);
                }
            });
        });
    }

    public void removeAdView() {
        adView.destroy();
    }
}

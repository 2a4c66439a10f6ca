package com.c25k.reboot.ad;

import android.app.Activity;

import com.c25k.activity.ShareActivity;
import com.c25k.reboot.R;
import com.c25k.reboot.utils.LogService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Static holder for a single interstitial. The listener always gets onAdClosed when no ad is
 * shown, so the caller's flow continues either way.
 */
public class AdMobAdManager {
    private static final String TEST_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

    private static InterstitialAd interstitialAd;
    private static ShareActivity.InterstitialAdListener interstitialAdListener;

    private static final String TAG = "AdMobAdManager";

    public static void init(Activity context) {
        LogService.log(TAG, "init admob ad");
        MobileAds.initialize(context);
        loadAd(context);
    }

    private static void loadAd(Activity context) {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(context, context.getString(R.string.ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        super.onAdLoaded(ad);
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // A failed load clears any stale ad. A caller still waiting on a shown ad
                        // is then released through onAdClosed.
                        interstitialAd = null;
                        if (interstitialAdListener != null) {
                            interstitialAdListener.onAdClosed();
                        }
                    }
                });
    }

    /**
     * The listener is kept statically while the ad is shown, so its dismissal can reach it. If no
     * ad is loaded, onAdClosed fires at once and the listener is not kept; it must not be null here.
     */
    public static void showInterstitialAd(Activity context, ShareActivity.InterstitialAdListener interstitialAdListener) {
        if (interstitialAd != null) {
            AdMobAdManager.interstitialAdListener = interstitialAdListener;
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // A shown ad is used up: the caller is released once and the next ad loads.
                    interstitialAd = null;
                    AdMobAdManager.interstitialAdListener = null;
                    interstitialAdListener.onAdClosed();
                    loadAd(context);
                }
            });
            interstitialAd.show(context);
        } else {
            interstitialAdListener.onAdClosed();
            LogService.log(TAG, "The adMob interstitial wasn't loaded yet.");
        }
    }
}

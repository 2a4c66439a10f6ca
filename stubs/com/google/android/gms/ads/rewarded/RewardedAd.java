package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenPlaceholder;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Stand-in for a rewarded ad (see com.google.android.gms.ads.AdRequest): a placeholder that earns
 * its reward when shown.
 */
public class RewardedAd {

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback callback) {
        adRequest.load(context, () -> callback.onAdLoaded(new RewardedAd()), callback::onAdFailedToLoad);
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        FullScreenPlaceholder.show(activity, null);
        // Rewards at once here; Google Mobile Ads waits until the ad is watched.
        listener.onUserEarnedReward(new RewardItem());
    }
}

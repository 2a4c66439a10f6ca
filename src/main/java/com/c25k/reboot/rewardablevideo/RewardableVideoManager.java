/*
 * Keeps one shared rewarded-video ad for the app: requestRewardableVideo starts an asynchronous
 * load, isRewardedVideoAdReady reports whether a loaded ad is held, and displayVideoAd shows it
 * once and then drops it. A single RewardedVideoListener receives load results and the
 * earned-reward event. It is registered only by displayVideoAd and stays registered afterwards, so
 * load outcomes go to the most recently registered listener and are not delivered before the first
 * display call. The manager itself is passed to show as the reward listener.
 */
package com.c25k.reboot.rewardablevideo;

import android.app.Activity;
import android.content.Context;

import com.c25k.reboot.utils.LogService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardableVideoManager extends RewardedAdLoadCallback implements OnUserEarnedRewardListener {
    private static final String TAG = RewardableVideoManager.class.getSimpleName();

    private static RewardableVideoManager instance = null;
    private RewardedVideoListener rewardedVideoListener;
    private RewardedAd mRewardedVideoAd;


    private static final String REWARDABLE_VIDEO_AD_TEST_ID = "ca-app-pub-3940256099942544/5224354917";

    private RewardableVideoManager() {

    }

    /**
     * Synchronized so that concurrent first calls create only one instance; every caller then
     * shares the same held ad and listener.
     */
    public static synchronized RewardableVideoManager getInstance() {
        if (instance == null) {
            instance = new RewardableVideoManager();
        }
        return instance;
    }

    public void requestRewardableVideo(Context context) {
        LogService.log(TAG, "requestRewardableVideo() called with: context = [" + context + "]");
        loadRewardedVideoAd(context);
    }

    public boolean isRewardedVideoAdReady() {
        // Null until a load succeeds, and null again after a failed load or a display.
        boolean isReady = (mRewardedVideoAd != null);
        LogService.log(TAG, "isRewardedVideoAdReady() called " + isReady);
        return isReady;
    }

    /**
     * The result arrives asynchronously. A successful load stores the ad that
     * isRewardedVideoAdReady and displayVideoAd check, and a failed load or a display clears it.
     */
    private void loadRewardedVideoAd(Context context) {
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(context, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd rewardedVideoAd) {
                        super.onAdLoaded(rewardedVideoAd);
                        // The ad is stored before the listener is notified, so a listener that
                        // calls isRewardedVideoAdReady from onVideoOpened sees true.
                        mRewardedVideoAd = rewardedVideoAd;
                        if (rewardedVideoListener != null) {
                            rewardedVideoListener.onVideoOpened();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        // A failed reload also discards any ad held from an earlier successful
                        // load.
                        mRewardedVideoAd = null;
                        if (rewardedVideoListener != null) {
                            rewardedVideoListener.onVideoClosed();
                        }
                    }
                });
    }

    public void displayVideoAd(Activity activity, RewardedVideoListener videoListener) {
        // The listener is set before the null check, so it is kept even when no ad is shown and
        // receives later load results and rewards.
        rewardedVideoListener = videoListener;
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.show(activity, this);
            // A rewarded ad shows once; the next one must be requested.
            mRewardedVideoAd = null;
        }
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        if (rewardedVideoListener != null) {
            rewardedVideoListener.onVideoRewarded();
        }
    }

    public interface RewardedVideoListener {
        void onVideoOpened();

        void onVideoClosed();

        void onVideoRewarded();
    }

}

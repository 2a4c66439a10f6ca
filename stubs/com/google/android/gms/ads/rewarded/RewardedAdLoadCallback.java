package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

/**
 * Stand-in for a rewarded ad's load callback (see com.google.android.gms.ads.AdRequest).
 */
public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}

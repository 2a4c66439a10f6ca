package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the reward of one watched ad (see com.google.android.gms.ads.AdRequest).
 */
public class RewardItem {
}

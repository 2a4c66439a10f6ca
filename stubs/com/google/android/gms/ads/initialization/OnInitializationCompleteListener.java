package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Mobile Ads start-up callback (see com.google.android.gms.ads.AdRequest).
 */
public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus status);

    class InitializationStatus {
    }
}

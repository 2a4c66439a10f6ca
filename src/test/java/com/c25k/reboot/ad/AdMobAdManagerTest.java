/*
 * Checks the interstitial ad flow. Showing with no loaded ad calls the close callback at once.
 * Showing a loaded ad calls it only when the ad's dialog is dismissed, and the next show opens a
 * different dialog instead of closing. A one-element array serves as a counter the lambdas can
 * increment.
 */
package com.c25k.reboot.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdMobAdManagerTest {

    @Test
    public void interstitialClosesOnceWhenNoneIsLoadedOrWhenTheShownOneIsDismissed() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        int[] closed = {0};

        // With no network, init loads nothing, so the show must call the callback once, after the
        // looper idles.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AdMobAdManager.init(activity);
        AdMobAdManager.showInterstitialAd(activity, () -> closed[0]++);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, closed[0]);

        // The network is restored and the looper idled before the show, so init's load completes
        // and the ad is displayed; the count stays at 1.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        AdMobAdManager.init(activity);
        shadowOf(Looper.getMainLooper()).idle();
        AdMobAdManager.showInterstitialAd(activity, () -> closed[0]++);
        assertEquals(1, closed[0]);

        Dialog shown = ShadowDialog.getLatestDialog();
        // Dismissing the ad's dialog triggers the callback, taking the count from 1 to 2.
        shown.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, closed[0]);
        // The count stays at 2 and the latest dialog is a new one: the next ad is shown instead of
        // the callback firing at once.
        AdMobAdManager.showInterstitialAd(activity, () -> closed[0]++);
        assertEquals(2, closed[0]);
        assertNotSame(shown, ShadowDialog.getLatestDialog());
    }
}

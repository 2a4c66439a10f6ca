package com.c25k.reboot.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdMobAdManagerTest {

    @Test
    public void interstitialClosesAtOnceOnlyWhenNoneIsLoaded() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        int[] closed = {0};

        AdMobAdManager.showInterstitialAd(activity, () -> closed[0]++);
        assertEquals(1, closed[0]);

        AdMobAdManager.init(activity);
        shadowOf(Looper.getMainLooper()).idle();
        AdMobAdManager.showInterstitialAd(activity, () -> closed[0]++);
        assertEquals(1, closed[0]);
    }
}

/*
 * Drives the singleton rewarded video manager inside a Robolectric activity and records each
 * listener callback in a list, so the order of opened, closed and rewarded can be checked. The
 * test switches the shadow network between none and the activity's own network. After each request
 * it idles the main looper so the load result arrives before the checks.
 */
package com.c25k.reboot.rewardablevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardableVideoManagerTest {

    @Test
    public void videoIsRequestedShownAndRewardedOnlyOnceLoaded() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        RewardableVideoManager manager = RewardableVideoManager.getInstance();
        List<String> events = new ArrayList<>();
        RewardableVideoManager.RewardedVideoListener listener = new RewardableVideoManager.RewardedVideoListener() {
            public void onVideoOpened() { events.add("opened"); }
            public void onVideoClosed() { events.add("closed"); }
            public void onVideoRewarded() { events.add("rewarded"); }
        };

        // Before any load, displaying shows nothing and calls no listener method.
        assertFalse(manager.isRewardedVideoAdReady());
        manager.displayVideoAd(activity, listener);
        assertEquals(Collections.emptyList(), events);

        // With no active network the load fails, and the listener given to the earlier display
        // hears onVideoClosed even though nothing opened.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        manager.requestRewardableVideo(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isRewardedVideoAdReady());
        assertEquals(Collections.singletonList("closed"), events);

        // Restoring the saved network lets the load succeed; one display then opens and rewards,
        // in that order.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        manager.requestRewardableVideo(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isRewardedVideoAdReady());
        manager.displayVideoAd(activity, listener);
        assertEquals(Arrays.asList("closed", "opened", "rewarded"), events);
        // The shown ad is used up: readiness drops, and a second display adds no events.
        assertFalse(manager.isRewardedVideoAdReady());
        manager.displayVideoAd(activity, listener);
        assertEquals(Arrays.asList("closed", "opened", "rewarded"), events);
    }
}

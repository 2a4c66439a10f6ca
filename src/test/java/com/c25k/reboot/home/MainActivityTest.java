/*
 * Checks that setup puts one banner ad view into the main screen's banner container and that the
 * banner has a plain color background once the main looper has run. It also calls initAd on a
 * fresh container, expecting one banner to be added and a height of 50 dp to be returned.
 */
package com.c25k.reboot.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.FrameLayout;

import com.c25k.reboot.R;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void bannerIsAddedToItsContainerAndLoads() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        FrameLayout container = activity.findViewById(R.id.bannerContainer);
        // Exactly one child shows that setup adds the banner once.
        assertEquals(1, container.getChildCount());
        AdView banner = (AdView) container.getChildAt(0);
        // Idling first lets posted main-thread work run before the background is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(banner.getBackground() instanceof ColorDrawable);

        // The default screen is 320 dp wide: the adaptive banner is 50 dp high.
        FrameLayout other = new FrameLayout(activity);
        assertEquals(50, activity.initAd(other));
        assertEquals(1, other.getChildCount());

        // Running the controller through pause, stop and destroy exercises the screen's teardown
        // with the banner attached.
        controller.pause().stop().destroy();
    }
}

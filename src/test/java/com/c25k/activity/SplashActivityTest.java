/*
 * Checks that the splash screen starts the main screen and finishes after a wait, or almost at
 * once when touched. The wait runs as a background task on a paused executor, so nothing starts
 * until the test drains it; runWait times that drain and then checks the started activity.
 */
package com.c25k.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import com.c25k.reboot.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final PausedExecutorService executor = new PausedExecutorService();
    private SplashActivity splash;

    @Before
    public void setUp() {
        // The executor is swapped in before setup, so the task that the splash starts on creation
        // queues here.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        splash = Robolectric.setupActivity(SplashActivity.class);
    }

    /** Runs the splash's wait and returns how long it took in milliseconds. */
    private long runWait() {
        // The timing wraps only runAll, because the wait happens inside the queued task that runs
        // on this thread.
        long start = System.currentTimeMillis();
        executor.runAll();
        long waited = System.currentTimeMillis() - start;
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return waited;
    }

    @Test
    public void opensMainScreenAfterItsWait() {
        // Before the task runs, no activity has been started.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // 2900 ms is the shortest wait the test accepts.
        assertTrue(runWait() >= 2900);
    }

    @Test
    public void touchOpensMainScreenAtOnce() {
        // onTouchEvent must consume the press, and the queued task is then expected to finish in
        // under 500 ms.
        assertTrue(splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));

        assertTrue(runWait() < 500);
    }
}

/*
 * Drives the share screen: it composes the post text from the Exercise passed under
 * "KEY_SELECTED_DATA", checks the network and switches icons when logging in, and on Send asks
 * whether to follow the app's page, posts, shows a toast and closes. The posts are observed
 * through the "facebook" shared preferences file, under keys such as "me/feed" and a likes key.
 * The send helper queues the posting tasks on a paused executor and drains them along with the
 * main looper, so every check runs after the posting has finished.
 */
package com.c25k.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.c25k.R;
import com.c25k.model.Exercise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The outcome of posting is read from this preferences file; the presence of a key such as
     * "me/feed" tells the test that post was made.
     */
    private final SharedPreferences posts = app.getSharedPreferences("facebook", Context.MODE_PRIVATE);
    private final PausedExecutorService executor = new PausedExecutorService();

    /**
     * Builds the share activity and runs it through create, start and resume. A null exercise
     * leaves the extra out, so the screen starts without one. The controller is returned so that a
     * test can pause the screen later.
     */
    private static ActivityController<ShareActivity> open(Exercise exercise) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
        if (exercise != null) {
            intent.putExtra("KEY_SELECTED_DATA", exercise);
        }
        return Robolectric.buildActivity(ShareActivity.class, intent).setup();
    }

    private static String text(ShareActivity share, int id) {
        return ((TextView) share.findViewById(id)).getText().toString();
    }

    /**
     * The shadow drawable keeps the resource id it was built from, so icon state is compared by id
     * instead of by pixels.
     */
    private static int icon(ShareActivity share, int id) {
        return shadowOf(((ImageView) share.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Taps Send and answers the follow prompt, if one shows, then lets the posts run. */
    private void send(ShareActivity share, int answer) {
        // The override goes in before the click, so the posting tasks that Send starts queue on
        // this executor instead of running at once.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        share.findViewById(R.id.btnSend).performClick();
        // An answer of 0 means no prompt is expected. Otherwise the latest dialog's button with
        // that id, positive or negative, is pressed and the looper idled so its click handler runs
        // before the posts are drained.
        if (answer != 0) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The posts run first; the idle that follows delivers what they hand back to the main
        // thread, such as the toast and the finish.
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void textIsComposedFromTheExercise() {
        ShareActivity share = open(new Exercise(3, 2)).get();
        String text = text(share, R.id.txtShareText);
        assertEquals("Just finished week 3 day 2 of #C25K with @examplerunapp on #Android! ", text);
        // The counter shows how many characters remain of 140: this 69-character text leaves 71.
        assertEquals(String.valueOf(140 - text.length()), text(share, R.id.lblShareTextCount));
        assertEquals("3", text(share, R.id.lblWeek));

        // Week 9 day 4 is expected to get the "Just finished running" wording instead of the
        // week-and-day one, and a screen without an exercise starts with empty text.
        assertTrue(text(open(new Exercise(9, 4)).get(), R.id.txtShareText).startsWith("Just finished running #C25K"));
        assertEquals("", text(open(null).get(), R.id.txtShareText));
    }

    @Test
    public void loginNeedsTheNetworkAndSwitchesTheIcons() {
        ShareActivity share = open(null).get();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The real network info is kept so it can be restored. With no active network the tap is
        // expected only to show a toast, leaving the icon unpressed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        share.findViewById(R.id.imgTwitter).performClick();
        assertEquals("There is no internet", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.twitter_unpressed, icon(share, R.id.imgTwitter));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        share.findViewById(R.id.imgTwitter).performClick();
        // Once the network is back, the same tap shows the pressed icon and the name row, with
        // "localuser" as the shown name.
        assertEquals(R.drawable.twitter_pressed, icon(share, R.id.imgTwitter));
        assertEquals(View.VISIBLE, share.findViewById(R.id.layoutTWName).getVisibility());
        assertEquals("localuser", text(share, R.id.lblUserTWName));

        share.findViewById(R.id.btnLoginTW).performClick();
        assertEquals(R.drawable.twitter_unpressed, icon(share, R.id.imgTwitter2));
    }

    @Test
    public void sendingAsksToFollowThenPostsAndCloses() {
        ShareActivity share = open(new Exercise(3, 2)).get();
        // This first Send comes before any service is chosen and is expected to show the prompt
        // asking the user to log in and choose.
        share.findViewById(R.id.btnSend).performClick();
        assertEquals("Log in to Facebook or Twitter and choose where to share.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        share.findViewById(R.id.imgFacebook).performClick();
        // With Facebook chosen and the follow prompt answered yes, the test expects the page to
        // open in a view intent, the feed post to carry the week and day, a like to be recorded, a
        // success toast, and the screen to finish.
        send(share, AlertDialog.BUTTON_POSITIVE);

        assertEquals("http://www.facebook.com/examplerunapp", shadowOf(share).getNextStartedActivity().getDataString());
        assertTrue(posts.getString("me/feed", "").contains("week 3 day 2"));
        assertTrue(posts.contains("examplerunapp/likes"));
        assertEquals("Your messages were sent.", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
    }

    @Test
    public void answerNoPostsWithoutFollowingAndIsKept() {
        // Answering no still posts to the feed but records no like.
        ActivityController<ShareActivity> first = open(null);
        first.get().findViewById(R.id.imgFacebook).performClick();
        send(first.get(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(posts.contains("me/feed"));
        assertFalse(posts.contains("examplerunapp/likes"));
        first.pause();

        // Clearing the posts file means the next check can pass only if the second screen posts on
        // its own. That screen taps no service and gets no prompt (answer 0), yet it is expected
        // to post to the feed and close.
        posts.edit().clear().commit();
        ShareActivity second = open(null).get();
        send(second, 0);
        assertTrue(posts.contains("me/feed"));
        assertTrue(second.isFinishing());
    }
}

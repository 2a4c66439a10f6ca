/*
 * Checks that the info screen loads its bundled HTML page from the app's assets into its web view,
 * and that the exit button closes the screen.
 */
package com.c25k.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.c25k.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    @Test
    public void showsTheBundledPageAndExitCloses() throws Exception {
        InfoActivity info = Robolectric.setupActivity(InfoActivity.class);

        // The shadow web view records the last URL handed to it, so the test reads what the screen
        // loaded without rendering anything.
        String url = shadowOf((WebView) info.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("file:///android_asset/info_c25k.html", url);
        // A first byte read as positive shows that the asset file exists and is not empty.
        assertTrue(info.getAssets().open("info_c25k.html").read() > 0);

        info.findViewById(R.id.btnExit).performClick();
        assertTrue(info.isFinishing());
    }
}

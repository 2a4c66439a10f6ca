/*
 * Tests the track picker against a fake media provider registered under the MediaStore authority.
 * The picker lists all audio tracks, can switch to playlists and open one playlist's tracks, and
 * on a tap returns a result intent with RESULT_OK, the tapped position and the query to replay:
 * content URI, projection and selection. Background loads queue on a paused executor, so setUp and
 * the playlist test drain it, together with the main looper, before they read the list.
 */
package com.c25k.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.c25k.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PlayListActivityTest {

    /** The device's media: two tracks and one playlist holding the second. */
    public static class Media extends ContentProvider {
        /**
         * The rows are picked by how the URI path ends: "playlists" gives one playlist with id 7,
         * "members" gives that playlist's single track, and any other path gives both tracks.
         * Columns come from the caller's projection, so each row's values must line up with the
         * columns the activity asks for; MatrixCursor.addRow throws if the row length differs from
         * the column count.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : uri.getPath().endsWith("playlists") ? new Object[][]{{7L, "Long run"}}
                    : uri.getPath().endsWith("members") ? new Object[][]{{2L, "Band B", "Song B", "/b.mp3", 1L}}
                    : new Object[][]{{1L, "/a.mp3", "Band A", "Song A", 1L}, {2L, "/b.mp3", "Band B", "Song B", 1L}}) {
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * The write methods return empty results and change nothing; query alone feeds the screen.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    /**
     * Tasks that the activity's AsyncTasks submit wait here until runTasks, so the test decides
     * when loading happens.
     */
    private final PausedExecutorService executor = new PausedExecutorService();
    private PlayListActivity picker;
    private ListView list;

    /**
     * Runs the queued background work, then idles the main looper so that results posted back to
     * the main thread are delivered too; the list has no data until both steps have run.
     */
    private void runTasks() {
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        // The provider is registered before the activity is set up, so its first load is answered
        // by this fake.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // The executor is swapped in before setup, so tasks started while the activity is created
        // also queue on it.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        picker = Robolectric.setupActivity(PlayListActivity.class);
        runTasks();
        list = picker.findViewById(R.id.listView1);
    }

    /**
     * Clicks the row at the given position and checks that the picker set RESULT_OK with that
     * position under "position"; the default of -1 makes a missing extra fail. It returns the
     * result intent so callers can check the query it carries.
     */
    private Intent tap(int position) {
        list.performItemClick(null, position, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(position, shadowOf(picker).getResultIntent().getIntExtra("position", -1));
        return shadowOf(picker).getResultIntent();
    }

    /**
     * The all-tracks query: the external audio URI, these five columns in this order, and no
     * selection filter.
     */
    private void assertAllAudio(Intent result) {
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, result.getData());
        assertArrayEquals(new String[]{"_id", "_data", "artist", "title", "album_id"}, result.getStringArrayExtra("projection"));
        assertNull(result.getStringExtra("selection"));
    }

    @Test
    public void allTracksAreListedAndATapReturnsTheirQuery() {
        // Two rows come from the provider's default branch, and the first row shows its title
        // "Song A".
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Song A", ((TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1)).getText().toString());

        assertAllAudio(tap(1));
    }

    @Test
    public void aPlaylistListsItsTracksAndATapReturnsItsQuery() {
        picker.findViewById(R.id.btnPlaylist).performClick();
        assertEquals("Long run", ((TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1)).getText().toString());
        // The third argument is the row id 7, the playlist id the provider returned; the members
        // URI expected below is built from that same id.
        list.performItemClick(null, 0, 7);
        runTasks();
        assertEquals(1, list.getAdapter().getCount());

        Intent result = tap(0);
        assertEquals(MediaStore.Audio.Playlists.Members.getContentUri("external", 7), result.getData());
        // The selection string, trailing space included, must match exactly.
        assertEquals("is_music != 0 ", result.getStringExtra("selection"));
    }

    @Test
    public void soundsAfterAPlaylistReturnTheAllAudioQuery() {
        picker.findViewById(R.id.btnPlaylist).performClick();
        list.performItemClick(null, 0, 7);
        runTasks();
        // Switching back to sounds after opening a playlist must reset the query, so a later tap
        // returns the all-audio query instead of the playlist's.
        picker.findViewById(R.id.btnSounds).performClick();

        assertAllAudio(tap(1));
    }
}

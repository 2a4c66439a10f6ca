/*
 * Lets the user pick a track, either from all device audio or from the members of one playlist. It
 * then returns the query behind the shown list to the caller, with the tapped position. A
 * background task loads the playlists and all audio first behind a progress dialog, then shows the
 * audio list. mUri, mProjection and mSelection describe the query behind the listed tracks, and
 * result extras are built from them. mIsPlaylist tells whether the list shows playlists, which
 * open on tap, or tracks, which return on tap.
 */
package com.c25k.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.c25k.R;
import com.c25k.adapter.MusicAdapter;

public class PlayListActivity extends Activity {
	/**
	 * The audio columns that the caller's playMusic() reads: id, file path, artist, title and
	 * album id.
	 */
	private static final String[] AUDIO_PROJECTION = {Audio.Media._ID, Audio.Media.DATA, Audio.Media.ARTIST, Audio.Media.TITLE,Audio.Media.ALBUM_ID};
	private ListView mListView;
	/**
	 * songs holds the members of the opened playlist, playlistCursor all playlists, and
	 * soundCursor all audio. Each is closed before it is replaced and again in onDestroy.
	 */
	private Cursor songs,playlistCursor,soundCursor;
	private boolean mIsPlaylist;
	private Uri mUri;
	private String[] mProjection;
	private String mSelection;
	private ProgressDialog progress_dialog = null;
	private LoadingPlaylistTask loading_task;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actv_playlist);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		loading_task = new LoadingPlaylistTask();
		progress_dialog = ProgressDialog.show(this, "", "Loading...");
		
		mListView = findViewById(R.id.listView1);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A tap on a playlist row switches the shared query to that playlist's members,
				// keeping only rows whose is_music value is non-zero. It then loads them in the
				// background. The next tap picks a track.
				if (mIsPlaylist) {
					mIsPlaylist=false;
			    	playlistCursor.moveToPosition(position);

					long playListId = playlistCursor.getLong(playlistCursor.getColumnIndex("_id"));
					mProjection = new String[]{"_id", "artist", "title","_data","album_id"};
			    
					mSelection = "is_music != 0 ";
					
					mUri = MediaStore.Audio.Playlists.Members.getContentUri("external", playListId);
					progress_dialog = ProgressDialog.show(PlayListActivity.this, "", "Loading...");
					new LoadingPlayListSongsTask().execute();
				} else {
					// The result carries the query rather than the cursor, so the caller can
					// re-run it. The position indexes rows in the same order as long as the media
					// store is unchanged.
					Intent intent = new Intent();
					intent.setData(mUri);
					intent.putExtra("projection", mProjection);
					intent.putExtra("selection", mSelection);
					intent.putExtra("position", position);
					setResult(RESULT_OK, intent);
					finish();
				}
			}			
		});

		findViewById(R.id.btnSounds).setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				// Points the shared query fields back at the audio query behind soundCursor,
				// which opening a playlist overwrote.
				mUri = Audio.Media.EXTERNAL_CONTENT_URI;
				mProjection = AUDIO_PROJECTION;
				mSelection = null;
				mIsPlaylist = false;
				mListView.setAdapter(new MusicAdapter(PlayListActivity.this,soundCursor, mIsPlaylist));
			}
		});
		
		findViewById(R.id.btnPlaylist).setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				mIsPlaylist = true;
				// The list shows playlists, but the query fields still describe whichever track
				// list was shown last.
				mListView.setAdapter(new MusicAdapter(PlayListActivity.this,playlistCursor, mIsPlaylist));
			}
		});
		
		loading_task.execute();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (songs != null) { songs.close(); }
		if (playlistCursor != null) { playlistCursor.close(); }
		if (soundCursor != null) { soundCursor.close(); }
	}

    public class LoadingPlayListSongsTask extends AsyncTask<String,Void,Cursor> {
		@Override
		protected Cursor doInBackground(String... params) {
			// The query runs with the fields as they are when the task executes, which the click
			// handler set just before.
			return getContentResolver().query(mUri, mProjection, mSelection, null, null);
		}
		
		@Override
		protected void onPostExecute(Cursor result) {
			// The previous playlist's cursor is closed before it is replaced, so repeated playlist
			// opens do not leak cursors.
			if (songs != null) { songs.close(); }
			songs = result;
			progress_dialog.dismiss();
			mListView.setAdapter(new MusicAdapter(PlayListActivity.this,songs, mIsPlaylist));
		}
	
    }
    
    
    public class LoadingPlaylistTask extends AsyncTask<String,Void,Cursor>{

		@Override
		protected Cursor doInBackground(String... params) {
			// The shared fields are first set for the playlist query and then left pointing at the
			// all-audio query. Those final values are what a tap on an audio row returns.
			mProjection = new String[]{"_id", "name"};
			mUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
			mSelection = null;
			if (playlistCursor !=null) { playlistCursor.close(); }
			playlistCursor = getContentResolver().query(mUri, mProjection, mSelection, null, null);

			
			mProjection = AUDIO_PROJECTION;
			mUri = Audio.Media.EXTERNAL_CONTENT_URI;
	        
			mSelection = null;

			if (soundCursor !=null) { soundCursor.close(); }
			soundCursor = getContentResolver().query(mUri, mProjection, mSelection, null, null);
			
			return soundCursor;
		}
		@Override
		protected void onPostExecute(Cursor result) {
			progress_dialog.dismiss();
			// Clicking the sounds button reuses its handler to reset the query fields and to show
			// the all-audio list.
			findViewById(R.id.btnSounds).performClick();
		}
    }
    
}

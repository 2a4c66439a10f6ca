/*
 * Abstract base for screens that play the user's music alongside short notification clips. A track
 * list arrives from a picker through onActivityResult as a content query, and it is re-run into a
 * cursor. playMusic() reads the current row into the views supplied by subclasses through the
 * abstract getters, then plays its file path. From then on each finished track advances through
 * nextSong(). Clips use a separate static player. A call-state listener, registered in onCreate
 * and removed in onDestroy, pauses music during calls and blocks clips until the call ends.
 */
package com.c25k.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Audio;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.c25k.R;
import com.c25k.util.AudioFocusHelper;

import java.io.IOException;
import java.io.InputStream;

public abstract class MediaPlayerActivity extends Activity implements OnCompletionListener {

	private Cursor mMediaCursor;
	/**
	 * Index of the current row in mMediaCursor. It starts at -1, before any row, until a result
	 * supplies a position.
	 */
	private int mMediaCursorPos = -1;
	protected MediaPlayer mMediaPlayer = new MediaPlayer();
	/**
	 * Static and shared by every clip, so each playAlert or playSound call overwrites the
	 * reference left by the previous one.
	 */
	private static MediaPlayer mSoundPlayer;
	private float mVolume = 1;

	/**
	 * The stream's maximum step count, kept for subclasses. The player's own volume is set
	 * separately on a 0..1 scale.
	 */
	protected int maxVolume;
	/**
	 * Set only when a call paused music that was playing. While it is true, playAlert and
	 * playSound do nothing. The idle call state resumes the music and clears it.
	 */
	private boolean callAndPause=false;
	protected void setVolume(float volume) {
		mVolume = volume;
	}
     
	protected AudioFocusHelper mAudioHelper;
	private PhoneStateListener listener;
	
	/**
	 * Its handler is empty, so focus changes are ignored. It serves as the key that pairs each
	 * clip's requestAudioFocus with its abandonAudioFocus.
	 */
	private final OnAudioFocusChangeListener afChangeListener = new OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
        }
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// This completion listener resets the buttons. playMusic(path) replaces it once a track
		// has started.
		mMediaPlayer.setOnCompletionListener(this);
		AudioManager am = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
		maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Player volume is a 0..1 scalar, so full volume is 1, not the stream's step count.
		setVolume(1);
		
		mMediaPlayer.setVolume(this.mVolume, this.mVolume);

		mAudioHelper = new AudioFocusHelper(this, mMediaPlayer);    
	        
	    TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	    listener = new PhoneStateListener() {
	            @Override
	            public void onCallStateChanged(int state, String incomingNumber) {
	                    switch (state) {
	                    case TelephonyManager.CALL_STATE_IDLE:
	                    	if (callAndPause) {
	                    		mMediaPlayer.start();
	        					callAndPause=false;
	                    	}
	                    	break;
	                    case TelephonyManager.CALL_STATE_RINGING:
	    					if (mMediaPlayer.isPlaying()) {
	        					mMediaPlayer.pause();
	        					callAndPause=true;
	        				}
	    					// When the subclass reports the state "PAUSE", its play/pause button
	    					// is clicked, so the subclass reacts to the call through its own click
	    					// handling.
	    					if (getState().equals("PAUSE")) {
	    					    getPlayPauseButton().performClick();
	    					}
	                            break;
	                    case TelephonyManager.CALL_STATE_OFFHOOK:
	    					if (mMediaPlayer.isPlaying()) {
	        					mMediaPlayer.pause();
	        					callAndPause=true;
	        				}
	    					if (getState().equals("PAUSE")) {
	    					    getPlayPauseButton().performClick();
	    					}
	                            break;
	                    default:
	                            break;
	                    }
	            }
	    };
	    // The listener stays registered until onDestroy unregisters it with LISTEN_NONE.
	    telephony.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	protected void onDestroy() {
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(listener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 101 matches the picker. Its extras carry the URI, projection, selection and
		// row position of the list the user chose from.
		if (requestCode == 101
				&& resultCode == RESULT_OK) {
			Uri uri = data.getData();
			String[] proj = data.getStringArrayExtra("projection");
			String sel = data.getStringExtra("selection");
			mMediaCursorPos = data.getIntExtra("position", 0); 
			
			// convert uri to cursor
			mMediaCursor = managedQuery(uri, proj, sel, null,null);

			mMediaCursor.moveToPosition(mMediaCursorPos);
			playMusic();
		}
	}

	protected abstract String getState();

	protected abstract ImageView getAlbumImage();

	protected abstract TextView getArtistName();

	protected abstract TextView getSongName();
	protected abstract View getButtonPlay();

	protected abstract View getButtonPause();


	protected abstract Button getPlayPauseButton();

	
	protected void playMusic() {
		if (mMediaCursor == null) {
			return;
		}

		mMediaCursor.moveToPosition(mMediaCursorPos);
		// This covers an empty cursor or a stale position, e.g. position 5 in a 3-row cursor
		// leaves the views and the player untouched.
		if (mMediaCursor.getPosition() < 0
				|| mMediaCursor.getPosition() >= mMediaCursor.getCount()) {
			// out of range
			return;
		}
		int columnIndex;

		// set artist name & song name & album image
		columnIndex = mMediaCursor.getColumnIndex(Audio.Media.ARTIST);
		if (columnIndex != -1) {
			getArtistName().setText(mMediaCursor.getString(columnIndex));
		}

		columnIndex = mMediaCursor.getColumnIndex(Audio.Media.TITLE);
		if (columnIndex != -1) {
			getSongName().setText(mMediaCursor.getString(columnIndex));
		}
		
		// Buttons switch to the playing state before playback is attempted. A failure inside
		// playMusic(path) switches them back.
		getButtonPause().setVisibility(View.VISIBLE);
		getButtonPlay().setVisibility(View.GONE);
		
		String path = mMediaCursor.getString(mMediaCursor
				.getColumnIndex(Audio.Media.DATA));
		playMusic(path);

		/* Gets the ID of the album. */
		columnIndex = mMediaCursor.getColumnIndex(Audio.Media.ALBUM_ID);
		long albumId = mMediaCursor.getLong(columnIndex);
		final Uri sArtworkUri = Uri
				.parse("content://media/external/audio/albumart");
		Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, albumId);
		ContentResolver res = getContentResolver();
		InputStream in;
		try {
			in = res.openInputStream(albumArtUri);
			Bitmap artwork = BitmapFactory.decodeStream(in);
			in.close();
			getAlbumImage().setImageBitmap(artwork);
		} catch (IOException e) {
			getAlbumImage().setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher_25));
			e.printStackTrace();
		}
	}

	protected void playMusic(String path) {
		// An empty path resumes whatever the player already holds, for example after stopMusic
		// paused it, without reloading a file.
		if (path.length()==0) {
			getButtonPause().setVisibility(View.VISIBLE);
			getButtonPlay().setVisibility(View.GONE);
			mMediaPlayer.start();
			return;
		}

        mAudioHelper.requestFocus();
		try {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			// reset returns the player to its idle state, which setDataSource requires. prepare is
			// synchronous, so start follows directly.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.prepare();
			mMediaPlayer.start();

			// This replaces the activity's own onCompletion listener. After the first successful
			// start, finished tracks advance instead of resetting the buttons.
			mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					nextSong();
				}
			});
		} catch (Throwable t) {
			t.printStackTrace();
			mMediaPlayer.reset();
			getButtonPause().setVisibility(View.GONE);
			getButtonPlay().setVisibility(View.VISIBLE);
		}
	}

	protected void prevSong() {
		if (mMediaCursor == null) {
			return;
		}

		// If the new position is off either end, the cursor moves to the first row. Stepping back
		// from row 0 goes to row 0 again, not to the last row.
		mMediaCursorPos--;
		if (!mMediaCursor.moveToPosition(mMediaCursorPos)) {
			mMediaCursor.moveToFirst();
			mMediaCursorPos = mMediaCursor.getPosition();
		}
		playMusic();

	}

	protected void nextSong() {
		if (mMediaCursor == null) {
			return;
		}

		// If the new position is past the end, playback wraps to the first row, e.g. with 3 rows,
		// 2 becomes 3, which fails, so row 0 plays.
		mMediaCursorPos++;
		if (!mMediaCursor.moveToPosition(mMediaCursorPos)) {
			mMediaCursor.moveToFirst();
			mMediaCursorPos = mMediaCursor.getPosition();
		}
		playMusic();
	}

	/**
	 * Volume changes apply only while music is playing. A paused player keeps its previous volume.
	 */
	protected void MusicVolumeSet(float left, float right) {
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.setVolume(left, right);
		}
	}

	/**
	 * Pausing, rather than stopping, keeps the loaded track and its position for a later resume.
	 */
	protected void stopMusic() {
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
	}

	
	/**
	 * Plays the alert clip with transient, duckable focus on the notification stream. When it
	 * completes and nextsound is non-zero, that clip follows through playSound, which requests
	 * focus itself. Focus is abandoned only when no clip follows.
	 */
	protected void playAlert(final int nextsound) {
		if (!callAndPause) {
			try {
				final AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				
				mSoundPlayer = MediaPlayer.create(this, R.raw.alert);
				
				if (mSoundPlayer != null) {
					
					mSoundPlayer.setVolume(1, 1);
					int result = mgr.requestAudioFocus(afChangeListener, AudioManager.STREAM_NOTIFICATION, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);

			        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
					    mSoundPlayer.start();
			        } else {
			        	mSoundPlayer.release();
			        }

				    mSoundPlayer.setOnCompletionListener(new OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
							//release system resources
							mp.release();
							if (nextsound!=0){
								playSound(nextsound, true);
							} else 
								mgr.abandonAudioFocus(afChangeListener);
						}
					});
									    
				    mSoundPlayer.setOnErrorListener(new OnErrorListener() {						
						@Override
						public boolean onError(MediaPlayer mp, int what, int extra) {
							//release system resources
							mp.release();
							mgr.abandonAudioFocus(afChangeListener);
							return false;
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
	}

	/**
	 * The click clip plays without requesting audio focus and never abandons it. All other clips
	 * request transient, duckable focus. The welcome clip chains into the warm-up clip.
	 */
	protected void playSound(final int sound, boolean isDown) {
		if (!callAndPause) {
			try {
				final AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				
				mSoundPlayer = MediaPlayer.create(this, sound);
				
				if (mSoundPlayer != null) {
					mSoundPlayer.setVolume(1, 1);
					if (sound != R.raw.click) {
						int result = mgr.requestAudioFocus(afChangeListener, AudioManager.STREAM_NOTIFICATION, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
				        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
						    mSoundPlayer.start();
				        } else {
				        	mSoundPlayer.release();
				        }
					} else mSoundPlayer.start();

				    mSoundPlayer.setOnCompletionListener(new OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
							//release system resources
							mp.release();
							if (sound == R.raw.c25k_welcome) {
								playSound(R.raw.c25k_warmup, true);
							} else if (sound != R.raw.click) {
							    mgr.abandonAudioFocus(afChangeListener);
							}
						}
					});
									    
				    mSoundPlayer.setOnErrorListener(new OnErrorListener() {						
						@Override
						public boolean onError(MediaPlayer mp, int what, int extra) {
							//release system resources
							mp.release();
							mgr.abandonAudioFocus(afChangeListener);
							return false;
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
	}

	/**
	 * Runs only until playMusic(path) installs its own completion listener.
	 */
	public void onCompletion(MediaPlayer mp) {
		getButtonPause().setVisibility(View.GONE);
		getButtonPlay().setVisibility(View.VISIBLE);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
}

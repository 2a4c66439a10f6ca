/*
 * Shows a splash layout for a few seconds, then opens MainActivity and finishes itself, and a
 * touch shortens the wait. A background task polls the _active flag, which onTouchEvent clears on
 * the UI thread.
 */
package com.c25k.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;

import com.c25k.R;
import com.c25k.reboot.home.MainActivity;

public class SplashActivity extends Activity {

	/**
	 * Limit in the units the loop adds, 100 per pass, so 300 means three passes.
	 */
	private static final int SPLASH_TIME = 300;
	/**
	 * Volatile because onTouchEvent clears it on the UI thread while the background loop reads it.
	 */
	protected volatile boolean _active = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actv_splash);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void...params) {
				int waited = 0;
				try {
					// wait until the time is up or the screen is touched
					while (_active && (waited < SPLASH_TIME)) {
						// Each pass sleeps one second but adds only 100, so the full wait is about
						// three seconds; a touch during a sleep still lets that second finish,
						// then skips the add and ends the loop.
						Thread.sleep(1000);
						if (_active) {
							waited += 100;
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Runs on the UI thread once the loop ends, whether by time, touch or interrupt.
				startActivity(new Intent(SplashActivity.this,MainActivity.class));
				SplashActivity.this.finish();
			}
		}.execute((Void[])null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			_active = false;
		}
		// Consumes every touch; only a press clears the flag.
		return true;
	}
	
	@Override 
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}

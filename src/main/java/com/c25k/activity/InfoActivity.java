/*
 * Shows a portrait-only information screen. A bundled HTML page loads into a WebView with a
 * transparent background, and fonts from the app's assets are applied to the heading and the exit
 * button. The exit button finishes the activity. An analytics session starts in onStart and ends
 * in both onPause and onDestroy.
 */
package com.c25k.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.c25k.R;
import com.flurry.android.FlurryAgent;

public class InfoActivity extends Activity {
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actv_info);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		Typeface tf = Typeface.createFromAsset(getAssets(),"font/DINNeuzeitGroteskStd-BdCond.otf");
		((TextView)findViewById(R.id.welcome)).setTypeface(tf);
		
		((WebView)findViewById(R.id.webview)).loadUrl("file:///android_asset/info_c25k.html");
		((WebView)findViewById(R.id.webview)).setBackgroundColor(0);
		
		// major release number above 3
		if (Integer.parseInt(Build.VERSION.RELEASE.split("\\.")[0]) > 3)
			((WebView)findViewById(R.id.webview)).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		Button exit = findViewById(R.id.btnExit);
		exit.setTypeface(Typeface.createFromAsset(getAssets(),"font/BankGothic RUSS Medium.ttf"));
		exit.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View view) {
				finish();
			}
		});
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// The comparison is between two equal literals, so the first branch is the one that runs.
		if ("c25k.xml".equals("c25k.xml"))
			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		else 
			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY_ALT");
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The lock is applied again here because a configuration change may reach this activity.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}

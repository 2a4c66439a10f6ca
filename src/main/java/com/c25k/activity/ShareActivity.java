/*
 * Lets the user share a workout milestone to Facebook and Twitter. onCreate wires the views,
 * restores each network's login state through two helpers that share the static Social holder, and
 * prefills the message from the Exercise passed in the intent. Tapping a network icon toggles
 * whether that network is posted to, or starts its login when no session is valid. Send runs a
 * chain of optional follow prompts, Facebook first and then Twitter, that ends in postMessages,
 * which posts on a background task and then closes the screen. The prompt flags live in private
 * preferences, read in onCreate and written in onPause.
 */
package com.c25k.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.c25k.R;
import com.c25k.model.Exercise;
import com.c25k.model.Social;
import com.c25k.util.FacebookHelper;
import com.c25k.util.TwitterHelper;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.flurry.android.FlurryAgent;
import com.mobclix.android.sdk.MobclixFullScreenAdView;
import com.sugree.twitter.TwitterError;

public class ShareActivity extends Activity {
	
	/**
	 * Budget that the message length is subtracted from to fill the remaining-count label.
	 */
	private static final int MESSAGE_MAX_LENGTH = 140;
	/**
	 * Static, so one Social instance is shared by both helpers and by every ShareActivity;
	 * initSocial reads the account names from it.
	 */
	public static final Social SOCIAL = new Social();
	
	private ImageView mFacebook;
	private ImageView mTwitter;
	/**
	 * Second icons that mirror login state; they change on login, logout and in initSocial, but
	 * not when the send toggles below are tapped.
	 */
	private ImageView mFacebook2;
	private ImageView mTwitter2;
	
	private View mBtnClose;
	private View mBtnSend;
	private View mBtnLoginFB;
	private View mBtnLoginTW;
	private View mLayoutFBName;
	private View mLayoutTWName;
	private TextView mUserFacebookName;
	private TextView mUserTWName;
	
	
	private EditText mShareText;
	private TextView mShareTextCount;
	
	/**
	 * Built during field initialisation with this activity, before onCreate runs; both helpers are
	 * given SOCIAL.
	 */
	private FacebookHelper mFacebookHelper = new FacebookHelper(this,SOCIAL);
	private TwitterHelper mTwitterHelper = new TwitterHelper(this,SOCIAL);
	
	/**
	 * Whether to show each network's follow prompt before posting. Loaded by initSettings with a
	 * default of true, set by the prompt answers, passed to each helper's post, cleared after a
	 * post and saved in onPause.
	 */
	private boolean mIsShowFaceBookDialog;
	private boolean mIsShowTwitterDialog;
	
	private ProgressDialog mProgressDialog;
	
	private Exercise mExercise;
	
	
	/**
	 * Whether Send posts to each network. Set true by initSocial or a completed login, toggled by
	 * the icons and cleared by logout.
	 */
	private boolean mPostFacebook = false;
	private boolean mPostTwitter = false;
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Portrait is forced here and again in onConfigurationChanged.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.actv_share);
		
		mBtnClose=findViewById(R.id.btnClose);
		mBtnSend=findViewById(R.id.btnSend);
		mShareText=findViewById(R.id.txtShareText);
		mShareTextCount=findViewById(R.id.lblShareTextCount);
		mFacebook=findViewById(R.id.imgFacebook);
		mTwitter=findViewById(R.id.imgTwitter);
		mFacebook2=findViewById(R.id.imgFacebook2);
		mTwitter2=findViewById(R.id.imgTwitter2);
		mBtnLoginFB=findViewById(R.id.btnLoginFB);
		mBtnLoginTW=findViewById(R.id.btnLoginTW);
		mLayoutFBName=findViewById(R.id.layoutFBName);
		mLayoutTWName=findViewById(R.id.layoutTWName);
		mUserFacebookName=findViewById(R.id.lblUserFacebookName);
		mUserTWName=findViewById(R.id.lblUserTWName);
		
		// Must run after the lookups above because it writes to those views.
		initSocial();
		initSettings();
		
		// With a connection and a valid session, a tap flips mPostFacebook and swaps the icon;
		// without a valid session it starts login, whose success sets the flag true.
		mFacebook.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (checkInternetConnection()) {
					if (mFacebookHelper.isValidSession()) {
						mPostFacebook=!mPostFacebook;
						if(mPostFacebook) {
							mFacebook.setImageResource(R.drawable.facebook_pressed);
						} else {
							mFacebook.setImageResource(R.drawable.facebook_unpressed);
						}
					} else {
						facebookAuth();
					}
				} else {
					Toast.makeText(ShareActivity.this, "There is no internet", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Same toggle-or-login behaviour as the Facebook icon, for Twitter.
		mTwitter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (checkInternetConnection()) {
					if (mTwitterHelper.isValidSession()) {
						mPostTwitter=!mPostTwitter;
						if(mPostTwitter) {
							mTwitter.setImageResource(R.drawable.twitter_pressed);
						} else {
							mTwitter.setImageResource(R.drawable.twitter_unpressed);
						}
					} else {
						twitterAuth();
					}
				} else {
					Toast.makeText(ShareActivity.this, "There is no internet", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Logs out when a session is valid, otherwise starts login; initSocial hides this button
		// while a session is valid.
		mBtnLoginFB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (checkInternetConnection()) {
					if (mFacebookHelper.isValidSession()) {
						facebookLogout();
					} else {
						facebookAuth();
					}
				} else {
					Toast.makeText(ShareActivity.this, "There is no internet", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		mBtnLoginTW.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (checkInternetConnection()) {
					if (mTwitterHelper.isValidSession()) {
						twitterLogout();
					} else {
						twitterAuth();
					}
				} else {
					Toast.makeText(ShareActivity.this, "There is no internet", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		mShareText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Shows how many characters are left under the budget, e.g. 100 typed characters
				// show 40.
				mShareTextCount.setText(String.valueOf(MESSAGE_MAX_LENGTH-s.length()));
			}
		});
		
		mBtnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mBtnSend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendToSocial();
			}
		});
		
		
		Intent intent =getIntent();
		// Without this extra, mExercise stays null and the message, week and day labels keep their
		// layout values.
		if(intent.hasExtra("KEY_SELECTED_DATA")) {
			mExercise =(Exercise) intent.getSerializableExtra("KEY_SELECTED_DATA");
		
			((TextView)findViewById(R.id.lblWeek)).setText(String.valueOf(mExercise.getWeek()));
			((TextView)findViewById(R.id.lblDay)).setText(String.valueOf(mExercise.getDay()));
			// share text depends on the exercise file of the app variant
			String shareText = null;
			if ("c25k.xml".equals("c10k.xml")) {
				if (mExercise.getWeek()==14 && mExercise.getDay()==3) {
				shareText = "I have completely FINISHED #10k #training on #Android @ExampleFitness!Running for a cause with @BCRFcure!";
			} else {
					shareText = getString(R.string.lbl_share_text).replace("{WEEK}", String.valueOf(mExercise.getWeek()))
							.replace("{DAY}", String.valueOf(mExercise.getDay())).replace("{APP}", "C25K");
				}
			}
			if ("c25k.xml".equals("c13k.xml")) {
				if (mExercise.getWeek()==13 && mExercise.getDay()==6) {
				shareText = "I have completely FINISHED #HalfMarathon #training on #Android @ExampleFitness! Running for a cause with @BCRFcure!";
			} else {
					shareText = getString(R.string.lbl_share_text).replace("{WEEK}", String.valueOf(mExercise.getWeek()))
							.replace("{DAY}", String.valueOf(mExercise.getDay())).replace("{APP}", "C25K");
				}
			}
			if ("c25k.xml".equals("c26k.xml")) {
				if (mExercise.getWeek()==20 && mExercise.getDay()==7) {
				shareText = "I have completely FINISHED #Marathon #training on #Android @ExampleFitness! Running for a cause with @BCRFcure!";
			} else {
					shareText = getString(R.string.lbl_share_text).replace("{WEEK}", String.valueOf(mExercise.getWeek()))
							.replace("{DAY}", String.valueOf(mExercise.getDay())).replace("{APP}", "C25K");
				}
			}
			if ("c25k.xml".equals("c25k.xml")) {
				// Week 9 gets a fixed finished message whatever the day.
				if (mExercise.getWeek()==9) {
				shareText = "Just finished running #C25K with @examplerunapp! on #Android! Running for a cause with @BCRFcure!";
				} else {
				// Other weeks fill the string template: for week 3 day 2, {WEEK} becomes 3, {DAY}
				// becomes 2 and {APP} becomes C25K, then the handle is swapped and the #Trainer
				// tag removed.
				shareText = getString(R.string.lbl_share_text).replace("{WEEK}", String.valueOf(mExercise.getWeek()))
					.replace("{DAY}", String.valueOf(mExercise.getDay())).replace("{APP}", "C25K").replace("@ExampleFitness", "@examplerunapp").replace("#Trainer", "");
				}
			}
			mShareText.setText(shareText);
			mShareTextCount.setText(String.valueOf(MESSAGE_MAX_LENGTH-shareText.length()));
		}
			
		setFonts();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result to the Facebook helper so a login started by facebookAuth with this
		// activity can complete.
		mFacebookHelper.authorizeCallback(requestCode, resultCode, data);
	}


	private void initSettings() {
		// Both flags share the private preferences file named TAG and default to true, so the
		// prompts show until answered No or cleared by a post.
		SharedPreferences prefs = getSharedPreferences("TAG", Context.MODE_PRIVATE);
		mIsShowFaceBookDialog = prefs.getBoolean("KEY_FOLLOW_FACEBOOK", true);
		mIsShowTwitterDialog = prefs.getBoolean("KEY_FOLLOW_TWITTER", true);
	}

	private void saveSettings() {
		SharedPreferences prefs = getSharedPreferences("TAG", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putBoolean("KEY_FOLLOW_FACEBOOK", mIsShowFaceBookDialog);
		editor.putBoolean("KEY_FOLLOW_TWITTER", mIsShowTwitterDialog);
		// commit writes synchronously; this runs from onPause.
		editor.commit();
	}

	/**
	 * Syncs icons, login buttons and name rows with each helper's session. A valid session marks
	 * the network for posting and shows the account name from SOCIAL; otherwise the login button
	 * shows and the name row is hidden. Called from onCreate and after a successful login.
	 */
	private void initSocial() {
		if (mFacebookHelper.isValidSession()) {
			mFacebook.setImageResource(R.drawable.facebook_pressed);
			mFacebook2.setImageResource(R.drawable.facebook_pressed);
			mPostFacebook=true;
			mBtnLoginFB.setVisibility(View.GONE);
			mLayoutFBName.setVisibility(View.VISIBLE);
			mUserFacebookName.setText(SOCIAL.getFacebookName());
		} else {
			mLayoutFBName.setVisibility(View.GONE);
			mBtnLoginFB.setVisibility(View.VISIBLE);
		}
		if (mTwitterHelper.isValidSession()) {
			mTwitter.setImageResource(R.drawable.twitter_pressed);
			mTwitter2.setImageResource(R.drawable.twitter_pressed);
			mPostTwitter=true;
			mBtnLoginTW.setVisibility(View.GONE);
			mLayoutTWName.setVisibility(View.VISIBLE);
			mUserTWName.setText(SOCIAL.getTwitterName());
		} else {
			mBtnLoginTW.setVisibility(View.VISIBLE);
			mLayoutTWName.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Loads two bundled fonts from assets; the casts require the close, send and login views to be
	 * Buttons in the layout.
	 */
	private void setFonts() {
		Typeface mainFont =Typeface.createFromAsset(getAssets(), "font/DINNeuzeitGroteskStd-BdCond.otf");
		Typeface lblFont =Typeface.createFromAsset(getAssets(), "font/BankGothicCMdBT-Medium.otf");
		((Button)mBtnClose).setTypeface(lblFont);
		((Button)mBtnSend).setTypeface(lblFont);
		mShareText.setTypeface(mainFont);
		mShareTextCount.setTypeface(mainFont);
		((TextView)findViewById(R.id.lblShareTitle)).setTypeface(mainFont);
		((TextView)findViewById(R.id.lblAccountSettings)).setTypeface(mainFont);
		((TextView)findViewById(R.id.lblShareWithFriends)).setTypeface(mainFont);
		((TextView)findViewById(R.id.lblFacebookName)).setTypeface(lblFont);
		((TextView)findViewById(R.id.lblTWName)).setTypeface(lblFont);
		mUserTWName.setTypeface(lblFont);
		mUserFacebookName.setTypeface(lblFont);
		((TextView)findViewById(R.id.lblWeek)).setTypeface(lblFont);
		((TextView)findViewById(R.id.lblDay)).setTypeface(lblFont);
		((TextView)findViewById(R.id.lblWeek0)).setTypeface(lblFont);
		((TextView)findViewById(R.id.lblWeek1)).setTypeface(lblFont);
		((TextView)findViewById(R.id.lblDay1)).setTypeface(lblFont);
		((Button)mBtnLoginFB).setTypeface(lblFont);
		((Button)mBtnLoginTW).setTypeface(lblFont);
	}
	
	/**
	 * Starts the send chain. With neither network selected it only shows a login hint. If Facebook
	 * is selected and its prompt is enabled, both answers continue to showTwitterDialog; otherwise
	 * it goes to the Twitter prompt when Twitter is selected, or straight to postMessages.
	 */
	private void sendToSocial() {

		if (!mPostFacebook && !mPostTwitter) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage(getString(R.string.msg_login_to_social));
			dialog.setPositiveButton(android.R.string.ok, null);
			dialog.show();
		} else if (mIsShowFaceBookDialog && mPostFacebook) {
			AlertDialog.Builder faceBookBuilder = new AlertDialog.Builder(this);
			String message = getString(R.string.share_facebook_message);
			if (!"c25k.xml".equals("c25k.xml")) {
				message = message.replace("examplerunapp", "ExampleFitness");
			}
			faceBookBuilder.setMessage(message);
			faceBookBuilder.setPositiveButton(R.string.share_ok_button,new DialogInterface.OnClickListener() {

				@Override
				public void onClick( DialogInterface dialog, int which) {
					// Yes keeps the flag true, so true is passed to the Facebook post, then the
					// page opens in a browser.
					mIsShowFaceBookDialog = true;
					Intent browserIntent;
					if ("c25k.xml".equals("c25k.xml")) {
					browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://www.facebook.com/examplerunapp"));
					} else {
						browserIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://www.facebook.com/ExampleFitness"));
					}
					// showTwitterDialog runs right after the browser starts, so the Twitter prompt
					// waits on this screen until the user returns.
					startActivity(browserIntent);
					showTwitterDialog();
				}

			});
			faceBookBuilder.setNegativeButton(R.string.share_no_button,new DialogInterface.OnClickListener() {
				@Override
				public void onClick( DialogInterface dialog, int which) {
					// No clears the flag, so false is passed to the Facebook post and saved in
					// onPause.
					mIsShowFaceBookDialog = false;
					showTwitterDialog();
				}
			});
			faceBookBuilder.show();
		} else {
			if (mPostTwitter) {
				showTwitterDialog();
			} else {
				postMessages();
			}
		}
	}

	/**
	 * Each answer sets the Twitter flag and then posts. If Twitter is not selected, or its prompt
	 * was answered No, it posts straight away.
	 */
	private void showTwitterDialog() {
		if (mIsShowTwitterDialog && mPostTwitter) {
			AlertDialog.Builder twitterBuilder = new AlertDialog.Builder(this);
			String message = getString(R.string.share_twitter_message);
			if (!"c25k.xml".equals("c25k.xml")) {
				message = message.replace("examplerunapp", "ExampleFitness");
			}
			twitterBuilder.setMessage(message);
			twitterBuilder.setPositiveButton(getString(R.string.share_ok_button), new DialogInterface.OnClickListener() {
				@Override
				public void onClick( DialogInterface dialog, int which) {
					mIsShowTwitterDialog = true;
					postMessages();
				}
			});
			twitterBuilder.setNegativeButton(getString(R.string.share_no_button), new DialogInterface.OnClickListener() {
				@Override
				public void onClick( DialogInterface dialog, int which) {
					mIsShowTwitterDialog = false;
					postMessages();
				}
			});
			twitterBuilder.show();
		} else {
			postMessages();
		}
	}

	/**
	 * Posts to each selected network in turn on a background thread, behind a progress dialog that
	 * cannot be cancelled. Each prompt flag is cleared after its post, so once onPause saves them
	 * the prompts stay hidden on later sends. The success toast, a full-screen ad and finish
	 * follow regardless of what the helpers' post calls did.
	 */
	private void postMessages() {
		showProgressDialog();

		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void...params) {
				if (mPostFacebook) {
					mFacebookHelper.post(mShareText.getText().toString(), mIsShowFaceBookDialog);
					mIsShowFaceBookDialog = false;
				}
				if (mPostTwitter) {
					mTwitterHelper.post(mShareText.getText().toString(), mIsShowTwitterDialog);
					mIsShowTwitterDialog = false;
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				hideProgressDialog();
				Toast.makeText(ShareActivity.this,R.string.msg_messages_sent,Toast.LENGTH_LONG).show();
				MobclixFullScreenAdView adview = new MobclixFullScreenAdView(ShareActivity.this);
				adview.requestAndDisplayAd();
				finish();
			}
		};
		task.execute();
	}

	/**
	 * Ends the session and unmarks Facebook; the name row and login button keep their state until
	 * initSocial runs again.
	 */
	private void facebookLogout() {
		mFacebookHelper.logout();
		mFacebook.setImageResource(R.drawable.facebook_unpressed);
		mFacebook2.setImageResource(R.drawable.facebook_unpressed);
		mPostFacebook=false;
	}

	private void facebookAuth() {

		// Passes this activity so the login result arrives through onActivityResult. Success marks
		// Facebook for posting and refreshes the screen through initSocial; errors show their
		// message in a dialog; cancel changes nothing.
		mFacebookHelper.authorize(this, new Facebook.DialogListener() {

			@Override
			public void onComplete(Bundle values) {
				mPostFacebook=true;
				mFacebook.setImageResource(R.drawable.facebook_pressed);
				mFacebook2.setImageResource(R.drawable.facebook_pressed);
				initSocial();
			}

			@Override
			public void onFacebookError(FacebookError e) {
				e.printStackTrace();
				showErrorDialog(e.getMessage());
			}

			@Override
			public void onError(DialogError e) {
				e.printStackTrace();
				showErrorDialog(e.getMessage());
			}

			@Override
			public void onCancel() {
			}
		});
	}

	private void twitterLogout() {
		mTwitterHelper.logout();
		mTwitter.setImageResource(R.drawable.twitter_unpressed);
		mTwitter2.setImageResource(R.drawable.twitter_unpressed);
		mPostTwitter=false;

	}

	private void twitterAuth() {
		// Success sets mPostTwitter, then updates views through runOnUiThread so the callback may
		// arrive on any thread; errors are only printed and cancel does nothing.
		mTwitterHelper.authorize(new com.sugree.twitter.Twitter.DialogListener() {

			@Override
			public void onComplete(Bundle values) {
				mPostTwitter=true;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mTwitter.setImageResource(R.drawable.twitter_pressed);
						mTwitter2.setImageResource(R.drawable.twitter_pressed);
						initSocial();
					}
				});

			}

			@Override
			public void onTwitterError(TwitterError e) {
				e.printStackTrace();
			}

			@Override
			public void onError(com.sugree.twitter.DialogError e) {
				e.printStackTrace();
			}

			@Override
			public void onCancel() {
			}
		});
	}
	
	

	private void showProgressDialog() {
		// Makes a new dialog on each call; the field holds only the latest one for
		// hideProgressDialog.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setMessage(getString(R.string.msg_please_wait));
		mProgressDialog.show();
	}
	
	private void hideProgressDialog() {
		// Null until the first post, and onPause calls this too.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
	
	private void showErrorDialog(String errorMessage) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.title_error);
		dialog.setMessage(errorMessage);
		dialog.setPositiveButton(android.R.string.ok, null);
		dialog.show();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Opens the analytics session that onPause closes.
		if ("c25k.xml".equals("c25k.xml")){
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		} else {
			FlurryAgent.onStartSession(this, "YOUR_OTHER_FLURRY_API_KEY");
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		FlurryAgent.onEndSession(this);
		// Saving here records the flags both when the browser opens from the Facebook prompt and
		// when finish follows a post.
		saveSettings();
		hideProgressDialog();
	}
	
	public boolean checkInternetConnection() {
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
		// True only when an active network exists and reports itself both available and connected;
		// no active network gives false.
		if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Told when an interstitial shown after sharing has closed, or when none could be shown.
	 */
	public interface InterstitialAdListener {
		void onAdClosed();
	}
}

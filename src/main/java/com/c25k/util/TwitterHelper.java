package com.c25k.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.c25k.model.Social;
import com.sugree.twitter.DialogError;
import com.sugree.twitter.Twitter;
import com.sugree.twitter.TwitterError;

/**
 * The Twitter session of the share screen, kept in preferences, and tweeting with it. Made before
 * its activity is attached, so it reaches preferences only when called.
 */
public class TwitterHelper {

    /** The app's account that the share screen's follow prompt names. */
    private static final String APP_ACCOUNT = "examplerunapp";

    private final Activity activity;
    private final Social social;
    private final Twitter twitter = new Twitter();

    public TwitterHelper(Activity activity, Social social) {
        this.activity = activity;
        this.social = social;
    }

    private SharedPreferences session() {
        return activity.getSharedPreferences("twitter_session", Context.MODE_PRIVATE);
    }

    /**
     * True with a saved access token; also fills in the account name.
     */
    public boolean isValidSession() {
        social.setTwitterName(session().getString("screen_name", null));
        return session().contains("access_token");
    }

    /**
     * Saves the session of a completed login before the listener hears of it.
     */
    public void authorize(Twitter.DialogListener listener) {
        twitter.authorize(activity, new Twitter.DialogListener() {
            @Override
            public void onComplete(Bundle values) {
                session().edit().putString("access_token", values.getString("access_token"))
                        .putString("screen_name", values.getString("screen_name")).apply();
                listener.onComplete(values);
            }

            @Override
            public void onTwitterError(TwitterError e) {
                listener.onTwitterError(e);
            }

            @Override
            public void onError(DialogError e) {
                listener.onError(e);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    /**
     * Tweets the message and, when follow is true, follows the app's account.
     */
    public void post(String message, boolean follow) {
        Bundle params = new Bundle();
        params.putString("status", message);
        twitter.request(activity, "statuses/update", params);
        if (follow) {
            Bundle account = new Bundle();
            account.putString("screen_name", APP_ACCOUNT);
            twitter.request(activity, "friendships/create", account);
        }
    }

    public void logout() {
        session().edit().clear().apply();
        social.setTwitterName(null);
    }
}

package com.c25k.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.c25k.model.Social;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

/**
 * The Facebook session of the share screen, kept in preferences, and posting with it. Made before
 * its activity is attached, so it reaches preferences only when called.
 */
public class FacebookHelper {

    /** The app's page that the share screen's follow prompt names. */
    private static final String APP_PAGE = "examplerunapp";

    private final Activity activity;
    private final Social social;
    private final Facebook facebook = new Facebook();

    public FacebookHelper(Activity activity, Social social) {
        this.activity = activity;
        this.social = social;
    }

    private SharedPreferences session() {
        return activity.getSharedPreferences("facebook_session", Context.MODE_PRIVATE);
    }

    /**
     * True with a saved access token; also fills in the account name.
     */
    public boolean isValidSession() {
        social.setFacebookName(session().getString("name", null));
        return session().contains("access_token");
    }

    /**
     * Saves the session of a completed login before the listener hears of it.
     */
    public void authorize(Activity activity, Facebook.DialogListener listener) {
        facebook.authorize(activity, new Facebook.DialogListener() {
            @Override
            public void onComplete(Bundle values) {
                session().edit().putString("access_token", values.getString("access_token"))
                        .putString("name", values.getString("name")).apply();
                listener.onComplete(values);
            }

            @Override
            public void onFacebookError(FacebookError e) {
                listener.onFacebookError(e);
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

    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
        facebook.authorizeCallback(requestCode, resultCode, data);
    }

    /**
     * Posts the message to the user's feed and, when follow is true, likes the app's page.
     */
    public void post(String message, boolean follow) {
        Bundle params = new Bundle();
        params.putString("message", message);
        facebook.request(activity, "me/feed", params);
        if (follow) {
            facebook.request(activity, APP_PAGE + "/likes", new Bundle());
        }
    }

    public void logout() {
        session().edit().clear().apply();
        social.setFacebookName(null);
    }
}

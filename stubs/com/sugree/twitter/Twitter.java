package com.sugree.twitter;

import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

/**
 * Stand-in for the old Twitter client, a sign-in and social service that is not served: a login
 * completes at once with a local session, and each request (a tweet, a follow) is kept in the
 * preferences file "twitter" on this device under its path.
 */
public class Twitter {

    public void authorize(Context context, DialogListener listener) {
        Bundle values = new Bundle();
        values.putString("access_token", UUID.randomUUID().toString());
        values.putString("screen_name", "localuser");
        listener.onComplete(values);
    }

    public void request(Context context, String path, Bundle params) {
        context.getSharedPreferences("twitter", Context.MODE_PRIVATE).edit()
                .putString(path, params.toString()).apply();
    }

    public interface DialogListener {
        void onComplete(Bundle values);

        void onTwitterError(TwitterError e);

        void onError(DialogError e);

        void onCancel();
    }
}

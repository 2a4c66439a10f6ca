package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

/**
 * Stand-in for the old Facebook SDK, a sign-in and social service that is not served: a login
 * completes at once with a local session, and each request (a post, a like) is kept in the
 * preferences file "facebook" on this device under its graph path.
 */
public class Facebook {

    public void authorize(Activity activity, DialogListener listener) {
        Bundle values = new Bundle();
        values.putString("access_token", UUID.randomUUID().toString());
        values.putString("name", "Local user");
        listener.onComplete(values);
    }

    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }

    public void request(Context context, String graphPath, Bundle params) {
        context.getSharedPreferences("facebook", Context.MODE_PRIVATE).edit()
                .putString(graphPath, params.toString()).apply();
    }

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }
}

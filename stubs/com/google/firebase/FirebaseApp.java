package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase (not served): the default app of this process. The other Firebase
 * stand-ins keep their state on this device.
 */
public class FirebaseApp {

    private static FirebaseApp defaultApp;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    /**
     * Makes the default app of the process, which each start of the Application sets up again.
     */
    public static FirebaseApp initializeApp(Context context) {
        defaultApp = new FirebaseApp(context.getApplicationContext());
        return defaultApp;
    }

    /**
     * Throws IllegalStateException before initializeApp, as Firebase does.
     */
    public static FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return context;
    }
}

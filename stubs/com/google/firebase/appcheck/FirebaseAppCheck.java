/*
 * Only records the installed factory, unlike Firebase, which uses it to obtain tokens.
 */
package com.google.firebase.appcheck;

import com.google.firebase.FirebaseApp;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;

/**
 * Stand-in for Firebase App Check (see FirebaseApp): it keeps the provider factory installed.
 */
public class FirebaseAppCheck {

    private static FirebaseAppCheck instance;
    private PlayIntegrityAppCheckProviderFactory providerFactory;

    public static FirebaseAppCheck getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) {
            instance = new FirebaseAppCheck();
        }
        return instance;
    }

    public void installAppCheckProviderFactory(PlayIntegrityAppCheckProviderFactory providerFactory) {
        this.providerFactory = providerFactory;
    }
}

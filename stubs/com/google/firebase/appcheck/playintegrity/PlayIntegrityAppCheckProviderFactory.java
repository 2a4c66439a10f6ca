package com.google.firebase.appcheck.playintegrity;

/**
 * Stand-in for the Play Integrity provider of Firebase App Check (see FirebaseApp).
 */
public class PlayIntegrityAppCheckProviderFactory {

    private static final PlayIntegrityAppCheckProviderFactory INSTANCE = new PlayIntegrityAppCheckProviderFactory();

    public static PlayIntegrityAppCheckProviderFactory getInstance() {
        return INSTANCE;
    }
}

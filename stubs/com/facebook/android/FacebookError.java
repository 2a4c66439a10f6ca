package com.facebook.android;

/**
 * Stand-in for an error the Facebook service answers (see Facebook).
 */
public class FacebookError extends RuntimeException {
}

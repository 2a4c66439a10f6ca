package com.facebook.android;

/**
 * Stand-in for an error of the Facebook login dialog (see Facebook).
 */
public class DialogError extends Exception {
}

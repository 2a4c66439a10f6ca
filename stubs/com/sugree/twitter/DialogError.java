package com.sugree.twitter;

/**
 * Stand-in for an error of the Twitter login dialog (see Twitter).
 */
public class DialogError extends Exception {
}

package com.sugree.twitter;

/**
 * Stand-in for an error the Twitter service answers (see Twitter).
 */
public class TwitterError extends RuntimeException {
}

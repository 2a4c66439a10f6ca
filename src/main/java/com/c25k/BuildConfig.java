package com.c25k;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

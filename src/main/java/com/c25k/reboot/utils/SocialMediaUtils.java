package com.c25k.reboot.utils;

/**
 * The app's pages, under the handle "examplerunapp" that the share screen names.
 */
public class SocialMediaUtils {

    public static String getFacebookWebPageUrl() {
        return "http://www.facebook.com/examplerunapp";
    }

    public static String getTwitterUrl() {
        return "https://twitter.com/examplerunapp";
    }

    public static String getInstagramUrl() {
        return "https://www.instagram.com/examplerunapp";
    }
}

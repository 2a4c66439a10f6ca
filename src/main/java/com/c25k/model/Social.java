package com.c25k.model;

/**
 * The account names of the social sessions, filled in on login.
 */
public class Social {

    private String facebookName;
    private String twitterName;

    public String getFacebookName() {
        return facebookName;
    }

    public void setFacebookName(String facebookName) {
        this.facebookName = facebookName;
    }

    public String getTwitterName() {
        return twitterName;
    }

    public void setTwitterName(String twitterName) {
        this.twitterName = twitterName;
    }
}

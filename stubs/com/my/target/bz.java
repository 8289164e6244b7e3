package com.my.target;

/** Stand-in for the ad SDK's ad source: the URL the response came from. */
public class bz {

    private final String url;

    public bz(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

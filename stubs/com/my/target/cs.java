package com.my.target;

/** Stand-in for the ad SDK's html banner: id, html source and the mraid script it runs with. */
public class cs {

    public String id;
    public String source;
    public String mraidJs;

    public static cs newBanner() {
        return new cs();
    }
}

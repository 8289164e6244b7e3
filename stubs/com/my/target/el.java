package com.my.target;

import org.json.JSONObject;

/** Stand-in for the ad SDK's section-settings parser. Nothing here reads section settings, so it keeps none. */
public class el {

    public static el cN() {
        return new el();
    }

    public void a(JSONObject section, dd ad) {
    }
}

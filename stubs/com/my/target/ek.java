package com.my.target;

import android.content.Context;

import org.json.JSONObject;

/** Stand-in for the ad SDK's banner parser. */
public class ek {

    public static ek j(bz source, a_2 adConfig, Context context) {
        return new ek();
    }

    /** Fills the banner from its JSON ("id", "source") and the mraid script; false without an id. */
    public boolean a(JSONObject json, cs banner, String mraidJs) {
        banner.id = json.optString("id", null);
        banner.source = json.optString("source");
        banner.mraidJs = mraidJs;
        return banner.id != null;
    }
}

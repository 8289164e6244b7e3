package com.my.target;

import android.content.Context;

import org.json.JSONObject;

/** Stand-in for the ad SDK's response-parser base class: only what af uses. */
public abstract class c<T> {

    public abstract T a(String adsBody, bz source, T ad, a_2 adConfig, Context context);

    /** The response body as a JSON object; null when it is not one. */
    protected JSONObject a(String adsBody, Context context) {
        try {
            return new JSONObject(adsBody);
        } catch (Exception e) {
            return null;
        }
    }
}

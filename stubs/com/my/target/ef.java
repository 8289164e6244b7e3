package com.my.target;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/** Stand-in for the ad SDK's mediation parser: reads the block's "networks" list. */
public class ef {

    /** Parses a banner that a mediation entry carries inline. */
    public interface a_2 {
        cv b(JSONObject banner, bz source, com.my.target.a_2 adConfig, Context context);
    }

    private final a_2 listener;
    private final bz source;
    private final com.my.target.a_2 adConfig;
    private final Context context;

    private ef(a_2 listener, bz source, com.my.target.a_2 adConfig, Context context) {
        this.listener = listener;
        this.source = source;
        this.adConfig = adConfig;
        this.context = context;
    }

    public static ef a(a_2 listener, bz source, com.my.target.a_2 adConfig, Context context) {
        return new ef(listener, source, adConfig, context);
    }

    /** Each named entry of "networks", with the listener's ad for an inline "banner"; null when none is named. */
    public ct g(JSONObject mediation) {
        JSONArray list = mediation.optJSONArray("networks");
        if (list == null) return null;
        ct section = new ct();
        for (int i = 0; i < list.length(); i++) {
            JSONObject n = list.optJSONObject(i);
            if (n == null || !n.has("name")) continue;
            JSONObject banner = n.optJSONObject("banner");
            section.networks.put(n.optString("name"),
                    banner == null ? null : listener.b(banner, source, adConfig, context));
        }
        return section.networks.isEmpty() ? null : section;
    }
}

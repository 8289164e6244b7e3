package com.my.target;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the ad SDK's section ad: its banners, mediation section, html wrapper and raw JSON. */
public class dd extends cv {

    public final List<cs> banners = new ArrayList<>();
    public ct mediation;
    public String htmlWrapper;
    public JSONObject rawData;

    public static dd ck() {
        return new dd();
    }

    public void a(cs banner) {
        banners.add(banner);
    }

    public void a(ct section) {
        mediation = section;
    }

    public void J(String html) {
        htmlWrapper = html;
    }

    public void d(JSONObject json) {
        rawData = json;
    }
}

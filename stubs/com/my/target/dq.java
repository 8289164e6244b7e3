package com.my.target;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the ad SDK's error report: q() keeps the report in {@link #sent} and prints it instead of sending it. */
public class dq {

    public static final List<String> sent = new ArrayList<>();

    private String name;
    private String message;
    private int slotId;
    private String url;

    public static dq P(String name) {
        dq report = new dq();
        report.name = name;
        return report;
    }

    public dq Q(String message) {
        this.message = message;
        return this;
    }

    public dq x(int slotId) {
        this.slotId = slotId;
        return this;
    }

    public dq R(String url) {
        this.url = url;
        return this;
    }

    public void q(Context context) {
        String report = name + ": " + message + " (slot " + slotId + ", " + url + ")";
        sent.add(report);
        System.err.println("ad error report: " + report);
    }
}

package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Analytics, which cannot start here without its merged manifest components
 * and google-services values: each event is logged (tag "FirebaseAnalytics") and kept in
 * {@link #events} as "name Bundle[{...}]".
 */
public class FirebaseAnalytics {

    public static final List<String> events = new ArrayList<>();
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        String event = name + " " + params;
        Log.i("FirebaseAnalytics", event);
        synchronized (events) {
            events.add(event);
        }
    }
}

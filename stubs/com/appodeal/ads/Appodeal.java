package com.appodeal.ads;

import android.app.Activity;

import com.appodeal.ads.utils.Log;

/**
 * Stand-in for the Appodeal ad service, which is not rebuilt here. initialize records the ad
 * types; an interstitial counts as loaded as soon as it is initialised (no network, no ad shown);
 * show() calls the interstitial callbacks' onInterstitialShown then onInterstitialClosed.
 */
public class Appodeal {

    public static final int INTERSTITIAL = 3;

    public static int adTypes;
    private static InterstitialCallbacks callbacks;

    public static void setLogLevel(Log.LogLevel level) {
    }

    public static void disableLocationPermissionCheck() {
    }

    public static void disableWriteExternalStoragePermissionCheck() {
    }

    public static void initialize(Activity activity, String appKey, int adTypes) {
        Appodeal.adTypes = adTypes;
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        Appodeal.callbacks = callbacks;
    }

    public static boolean isLoaded(int adTypes) {
        return (Appodeal.adTypes & adTypes) != 0;
    }

    public static boolean show(Activity activity, int adTypes) {
        if (!isLoaded(adTypes)) return false;
        if (callbacks != null) {
            callbacks.onInterstitialShown();
            callbacks.onInterstitialClosed();
        }
        return true;
    }
}

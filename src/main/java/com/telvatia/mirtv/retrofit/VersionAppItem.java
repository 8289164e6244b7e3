package com.telvatia.mirtv.retrofit;

/**
 * The app version info from getVersionApp.php, with the ad switch and the interstitial limit.
 */
public class VersionAppItem {
    private int versionCode;
    private String versionName;
    private boolean showAdd;
    private int countAdd;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isShowAdd() {
        return showAdd;
    }

    public int getCountAdd() {
        return countAdd;
    }
}

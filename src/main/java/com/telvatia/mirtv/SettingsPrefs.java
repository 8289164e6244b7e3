/*
 * Reads and writes the app's settings in the default shared preferences, each getter falling back
 * to a fixed default until its setter has run. Setters use apply, so getters see the new value at
 * once while the disk write happens in the background. Some keys are literal strings; the others
 * come from string resources.
 */
package com.telvatia.mirtv;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

/**
 * The app's own settings, kept in the default shared preferences.
 */
public class SettingsPrefs {
    /**
     * Both fields are set when an instance is built, so the application context must already be
     * available then.
     */
    private final Context context = MirTvApp.getAppContext();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    public boolean isPolicyAccepted() {
        return prefs.getBoolean("policy_accepted", false);
    }

    public void setPolicyAccepted(boolean accepted) {
        prefs.edit().putBoolean("policy_accepted", accepted).apply();
    }

    public String getUserUuid() {
        return prefs.getString("user_uuid", "");
    }

    public void setUserUuid(String uuid) {
        prefs.edit().putString("user_uuid", uuid).apply();
    }

    /**
     * The theme colour chosen in the preferences screen, colorPrimary until one is chosen.
     */
    public int getPrimaryColor() {
        String color = prefs.getString(context.getString(R.string.key_theme_color), null);
        // A stored value must be a colour string that Color.parseColor accepts, such as "#3F51B5",
        // or it throws IllegalArgumentException.
        return color != null ? Color.parseColor(color) : context.getResources().getColor(R.color.colorPrimary);
    }

    public int getTimeZone() {
        // 0 until setTimeZone has run.
        return prefs.getInt("time_zone", 0);
    }

    public void setTimeZone(int timeZone) {
        prefs.edit().putInt("time_zone", timeZone).apply();
    }

    /**
     * Reminder lead time in minutes, as text: the value reminders read.
     */
    public String getReminderTime() {
        return prefs.getString(context.getString(R.string.key_change_time_remember), "10");
    }

    public void setReminderTime(String minutes) {
        prefs.edit().putString(context.getString(R.string.key_change_time_remember), minutes).apply();
    }

    public String getReminderProvider() {
        return prefs.getString("reminder_provider", "Trinity");
    }

    public void setReminderProvider(String provider) {
        prefs.edit().putString("reminder_provider", provider).apply();
    }
}

/*
 * Builds the screen from the preferences XML after the delegate base's onCreate has set up the
 * activity.
 */
package com.telvatia.mirtv;

import android.os.Bundle;

/**
 * The preferences screen over res/xml/preferences.
 */
public class PreferencesActivity extends DelegatePreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}

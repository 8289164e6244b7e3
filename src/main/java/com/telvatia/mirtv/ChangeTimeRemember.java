/*
 * Edits the reminder time as free text: the value from preferences fills the field on creation,
 * and whatever is in the field is written back when the activity is destroyed.
 */
package com.telvatia.mirtv;

import android.os.Bundle;
import android.widget.EditText;

public class ChangeTimeRemember extends BaseActivity {

    private EditText editText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_time_remember);

        editText = (EditText) findViewById(R.id.et_time);

        editText.setText(MirTvApp.getPreferences().getReminderTime());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MirTvApp.getPreferences().setReminderTime(editText.getText().toString());
    }
}

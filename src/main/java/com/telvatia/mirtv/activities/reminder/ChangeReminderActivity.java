/*
 * Lets the user choose one of three reminder providers, and starts with the stored choice checked.
 * Saving first asks for confirmation. On OK, the checked button's label is stored as the provider
 * and every ReminderObj in the default Realm is deleted. The button then shows success and the
 * screen closes after a delay, whatever happened before. onCreate must run before the dialog
 * callback, because it assigns reminderGroup and saveButton.
 */
package com.telvatia.mirtv.activities.reminder;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.dd.CircularProgressButton;
import com.telvatia.mirtv.BaseActivity;
import com.telvatia.mirtv.MirTvApp;
import com.telvatia.mirtv.R;
import com.telvatia.mirtv.retrofit.ReminderObj;

import io.realm.Realm;
import io.realm.RealmResults;

public class ChangeReminderActivity extends BaseActivity {

    private RadioGroup reminderGroup;
    CircularProgressButton saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_reminder);
        setupToolbar(getResources().getString(R.string.setting_header9), true);

        // set saved value to radio button
        String selection = MirTvApp.getPreferences().getReminderProvider();
        reminderGroup = (RadioGroup) findViewById(R.id.remind_radio_group);
        RadioButton neoRadioButton = (RadioButton) findViewById(R.id.remind_neo);
        RadioButton morpheusRadioButton = (RadioButton) findViewById(R.id.remind_morpheus);
        RadioButton trinityRadioButton = (RadioButton) findViewById(R.id.remind_trinity);

        // Matching ignores case. A stored value that equals none of the three strings leaves every
        // button unchecked.
        if (selection.equalsIgnoreCase(getString(R.string.remind_neo))) {
            neoRadioButton.setChecked(true);
        } else if (selection.equalsIgnoreCase(getString(R.string.remind_morpheus))) {
            morpheusRadioButton.setChecked(true);
        } else if (selection.equalsIgnoreCase(getString(R.string.remind_trinity))) {
            trinityRadioButton.setChecked(true);
        }

        saveButton = (CircularProgressButton) findViewById(R.id.btnSaveChangeRemind);
        // Indeterminate mode makes any progress value between start and success show a spinning
        // state rather than a fill level, which is what the value 5 in onConfirmSave relies on.
        saveButton.setIndeterminateProgressMode(true);
        saveButton.setOnClickListener(v -> onSaveClicked(v));
    }

    private void onSaveClicked(View v) {
        showConfirmDialog();
    }

    public void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("ВНИМАНИЕ!");
        builder.setMessage("При смене библиотеки все напоминания будут удалены! Желаете продолжить смену поставщика напоминаний?");
        builder.setPositiveButton("OK", (dialog, which) -> onConfirmSave(dialog, which));
        // A null listener just dismisses the dialog, so cancelling keeps both the stored provider
        // and the reminders.
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    private void onConfirmSave(DialogInterface dialog, int which) {
        try {
            saveButton.setProgress(5);
            int selectedId = reminderGroup.getCheckedRadioButtonId();
            // With nothing checked the id is -1 and no view is found: the provider and the
            // reminders stay, and the finally block still runs.
            RadioButton radioButton = (RadioButton) findViewById(selectedId);
            if (radioButton == null) return;
            // The visible label is what gets stored, so it must match one of the three strings
            // checked in onCreate (ignoring case) for the choice to be restored next time.
            String text = radioButton.getText().toString();

            Log.e("ChangeReminder", "checked " + text);
            MirTvApp.getPreferences().setReminderProvider(text);
            deleteReminders();
        } finally {
            saveButton.setProgress(CircularProgressButton.SUCCESS_STATE_PROGRESS);
            finishAfterDelay(1000);

        }
    }


    private void deleteReminders() {
        final Realm realm = Realm.getDefaultInstance();
        final RealmResults<ReminderObj> results = realm.where(ReminderObj.class).findAll();
        // The transaction is opened and committed even when there is nothing to delete. The
        // instance from getDefaultInstance is closed only on this normal path.
        realm.beginTransaction();
        if (!results.isEmpty()) {
            results.deleteAllFromRealm();
        }
        realm.commitTransaction();
        realm.close();
    }
}

/*
 * Lets the user choose one global time-zone offset for the programme schedule. selectedIndex
 * points into the inherited timeZoneOffsets list and starts at the index of the offset stored in
 * preferences. The plus and minus buttons move it one step and show the matching offset in
 * timeText. Saving reads the number back from timeText, stores it in preferences, pushes it to
 * ChannelHelper.updateTimeZone and then runs the inherited applyTimeZoneShift.
 */
package com.telvatia.mirtv;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dd.CircularProgressButton;
import com.telvatia.mirtv.utils.ChannelHelper;

public class ChangeTimeProgram extends TimeZoneFixActivity {

    /**
     * Index into timeZoneOffsets of the offset currently shown; the buttons keep it between 0 and
     * size − 1.
     */
    int selectedIndex;
    TextView timeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_time_program);
        setupToolbar(getResources().getString(R.string.setting_desc1), true);

        openRealm();
        timeText = (TextView) findViewById(R.id.txtscreen);
        Button buttonMinus = (Button) findViewById(R.id.btn_minus);
        Button buttonPlus = (Button) findViewById(R.id.btn_plus);

        Log.e("qwe", ""+MirTvApp.getPreferences().getTimeZone());

        Log.e("getPosition", ""+ getTimeZoneIndex(MirTvApp.getPreferences().getTimeZone()));
        selectedIndex = getTimeZoneIndex(MirTvApp.getPreferences().getTimeZone());
        timeText.setText(String.valueOf(MirTvApp.getPreferences().getTimeZone()));
        final CircularProgressButton saveButton = (CircularProgressButton) findViewById(R.id.btnWithText);
        saveButton.setIndeterminateProgressMode(true);
        saveButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            saveButton.setProgress(5);
                            Log.e("qwe", timeText.getText().toString());
                            // The saved value comes from the text shown, not from selectedIndex,
                            // so timeText and the index must stay in step.
                            MirTvApp.getPreferences().setTimeZone(Integer.parseInt(timeText.getText().toString()));
                            ChannelHelper.updateTimeZone(Integer.parseInt(timeText.getText().toString()));
                            applyTimeZoneShift();
                        } finally {
                            // Being in finally, the success state and the 1.5 s delayed finish
                            // happen even if a step above throws.
                            saveButton.setProgress(CircularProgressButton.SUCCESS_STATE_PROGRESS);
                            finishAfterDelay(1500L);
                        }
                    }
                }
        );

        buttonPlus.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stops at the last offset: with 5 offsets and selectedIndex 4, the check
                        // 4 + 1 < 5 fails and nothing changes.
                        if (selectedIndex + 1 < timeZoneOffsets.size()) {
                            selectedIndex += 1;
                            timeText.setText(String.valueOf(timeZoneOffsets.get(selectedIndex)));
                        }
                    }
                }
        );

        buttonMinus.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stops at the first offset, so a press at index 0 is ignored.
                        if (selectedIndex - 1 >= 0) {
                            selectedIndex -= 1;
                            timeText.setText(String.valueOf(timeZoneOffsets.get(selectedIndex)));
                        }
                    }
                }
        );

    }
}

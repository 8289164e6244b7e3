/*
 * Shows, as a dialog-style activity, every airing of one programme. The programme name comes from
 * the "programName" extra, and all Program rows in the default Realm with that name are listed by
 * start time. Each row shows the start date and time plus the channel name. The OK button uses the
 * accent colour from preferences for its border, darkened to 80 % for its pressed background, and
 * closes the activity 400 ms after a tap. The Realm opened in onCreate is closed in onDestroy.
 */
package com.telvatia.mirtv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvatia.mirtv.adapter.ItemAdapter;
import com.telvatia.mirtv.holder.TextHolder;
import com.telvatia.mirtv.retrofit.Program;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class DialogListProgramsActivity extends Activity {

    private Realm realm;
    Typeface typeface;
    /**
     * Formats a start time as day/month/year and 24-hour hours:minutes, in the device's default
     * locale and time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_list_programs);

        Intent intent = getIntent();
        final String title = intent.getStringExtra("programName");

        realm = Realm.getDefaultInstance();

        typeface = Typeface.createFromAsset(getAssets(), "fonts/" + getResources().getString(R.string.regular_font_name));

        FancyButton okBtnBottom = (FancyButton) findViewById(R.id.layout_bottom_bar);

        // Exact match on the "program" field, then an ascending sort on "start", so the earliest
        // airing comes first.
        RealmResults<Program> programList =
                realm.where(Program.class)
                        .equalTo("program", title)
                        .findAll()
                        .sort("start", Sort.ASCENDING);
        Log.e("size ProgramItem", programList.size()+"");

        int accentColor = MirTvApp.getPreferences().getPrimaryColor();

        okBtnBottom.setBorderColor(accentColor);
        okBtnBottom.setFocusBackgroundColor(darkenColor(accentColor, 0.8f));
        okBtnBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 400L);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_programs);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(createAdapter(programList));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

    }

    /**
     * Multiplies red, green and blue each by factor with rounding, and keeps alpha: with factor
     * 0.8, (200, 100, 50) becomes (160, 80, 40). Math.min caps a channel at 255, which only
     * matters when factor is above 1.
     */
    public int darkenColor(int color, float factor) {
        int alpha = Color.alpha(color);
        int newR = Math.round(Color.red(color) * factor);
        int newG = Math.round(Color.green(color) * factor);
        int newB = Math.round(Color.blue(color) * factor);

        return Color.argb(alpha, Math.min(newR, 255), Math.min(newG, 255),
                Math.min(newB, 255));
    }

    private ItemAdapter createAdapter(List<Program> items) {
        return new ItemAdapter<Program, TextHolder>(items) {

            @Override
            public void bindItem(TextHolder holder, final Program program, int position) {
                // Each row reads its start time and channel name from the Realm results, so the
                // Realm must still be open while the list binds.
                holder.text.setText(dateFormat.format(program.getStart()) + " " + program.getNameChannel());
                holder.text.setTypeface(typeface);
            }

            @Override
            public TextHolder createHolder(ViewGroup parent) {
                return inflateHolder(parent);
            }

            private TextHolder inflateHolder(ViewGroup parent) {
                View view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.holder_dialog_list, parent, false);
                return new TextHolder(view);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in onCreate, which the results bound to the list come from.
        realm.close();
    }

}

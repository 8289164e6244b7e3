/*
 * Shows one channel's program list for one period as a vertical list, colouring each row by the
 * program's week and status and underlining names that carry certain markers. The host calls
 * setPrograms and setPeriod before the fragment is created. onCreate reads two preferences and, if
 * reminders are shown in colour, loads the channel's saved reminders from Realm and marks matching
 * programs REMIND. onCreateView builds the adapter and scrolls to the playing row. Tapping a time
 * adds a reminder and re-marks the list, a long press opens program details, and a tap on the row
 * searches for the program; the host must be a WatchProgramActivity.
 */
package com.telvatia.mirtv.details;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvatia.mirtv.MirTvApp;
import com.telvatia.mirtv.ProgramItemActivity;
import com.telvatia.mirtv.R;
import com.telvatia.mirtv.WatchProgramActivity;
import com.telvatia.mirtv.adapter.ItemAdapter;
import com.telvatia.mirtv.holder.ProgramTimeHolder;
import com.telvatia.mirtv.retrofit.Program;
import com.telvatia.mirtv.retrofit.ProgramStatus;
import com.telvatia.mirtv.retrofit.ReminderObj;
import com.telvatia.mirtv.utils.ReminderManager;
import com.telvatia.mirtv.utils.WeekEpochCalculator;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProgramListFragment extends Fragment {

    private List<Program> programs;
    private ProgramPeriod period;
    private RecyclerView recyclerView;
    private Typeface typeface;
    /**
     * Times are shown as 24-hour hours and minutes in the device locale.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    private boolean loaded = false;
    /**
     * Text colour of the playing row in the current period; setHighlightColor replaces it and has
     * to be called before rows are bound.
     */
    private int highlightColor = 0xffd32f2f;

    /**
     * Preference: when true, programs that already played are grey instead of black.
     */
    private boolean lastProgramColor;
    /**
     * Preference: when true, programs with a saved reminder are marked REMIND and styled in the
     * accent colour.
     */
    private boolean showRemindInAnotherColor;

    public static ProgramListFragment newInstance() {
        return new ProgramListFragment();
    }

    /**
     * The list is copied into a new ArrayList, so later changes to the caller's list do not show
     * here, but the Program objects are shared and markReminders changes their status in place.
     * Must be called before onCreate, because markReminders reads programs there.
     */
    public void setPrograms(List<Program> programs) {
        Log.e("fragment", "setListProgram size " + programs.size());
        this.programs = new ArrayList<>();
        this.programs.addAll(programs);
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
        lastProgramColor = sharedPref.getBoolean(getString(R.string.key_last_program_color), false);
        showRemindInAnotherColor = sharedPref.getBoolean(getString(R.string.key_show_remind_program_another_color), false);

        // The preferences are read first because markReminders checks showRemindInAnotherColor.
        markReminders();
    }

    /**
     * The channel name is taken from the first program, so the whole list is treated as one
     * channel. Nothing happens for an empty list, a null channel name or when the preference is
     * off. Marks are only ever added here, never cleared.
     */
    private void markReminders() {
        if (programs != null && programs.size() > 0 && showRemindInAnotherColor) {
            String nameChannel = programs.get(0).getNameChannel();
            if (nameChannel != null) {
                Log.e("ob", nameChannel);
                List<ReminderObj> reminders = loadReminders(nameChannel);
                applyReminders(reminders);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blank, container, false);

        recyclerView = view.findViewById(R.id.program_list);

        // The regular font is loaded from assets, using the file name stored in resources, and
        // applyStatusStyle reuses it for every row.
        typeface = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/" + getContext().getResources().getString(R.string.regular_font_name));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(createAdapter(programs));
        DividerItemDecoration itemDecor = new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(itemDecor);

        // scrollToPlaying needs programs and period to be set already.
        scrollToPlaying(layoutManager);

        return view;
    }

    /**
     * For each reminder, the first program with the same name (ignoring case) and the same start
     * gets status REMIND; the inner loop stops there, so a later program with that same name and
     * start stays unmarked. Example: a reminder for "News" at S against programs "news" at S and
     * "News" at T marks only the first.
     */
    private void applyReminders(List<ReminderObj> reminders) {
        if (reminders.size() > 0) {
            for (int i = 0; i < reminders.size(); i++) {
                ReminderObj reminder = reminders.get(i);

                for (int j = 0; j < programs.size(); j++) {
                    Program program = programs.get(j);

                    if (reminder.getProgram().equalsIgnoreCase(program.getProgram()) && reminder.getStart() == program.getStart()) {
                        program.setStatus(ProgramStatus.REMIND);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns every ReminderObj whose channelName equals the argument, detached from Realm.
     */
    private List<ReminderObj> loadReminders(String nameChannel) {

        Realm realm = Realm.getDefaultInstance();
        // detached copies stay readable after the realm is closed
        List<ReminderObj> reminders = realm.copyFromRealm(realm.where(ReminderObj.class).equalTo("channelName", nameChannel).findAll());

        realm.close();

        return reminders;
    }

    /**
     * Only the CURRENT period scrolls. The loop does not stop at the first PLAYING program, so if
     * several are PLAYING the list ends at the last of them.
     */
    private void scrollToPlaying(final LinearLayoutManager layoutManager) {
        if (period == ProgramPeriod.CURRENT) {
            for (int i = 0; i < programs.size(); i++) {
                Program program = programs.get(i);
                if (program.getStatus() == ProgramStatus.PLAYING) {
                    layoutManager.scrollToPosition(i);
                }
            }
        }
    }

    /**
     * Both views are first reset to normal weight because rows are recycled: a view last bound as
     * REMIND would otherwise keep bold text. Then WAITING is black, PLAYING uses highlightColor,
     * ALREADY_PLAYED is grey or black by the lastProgramColor preference, and REMIND is bold in
     * the accent colour.
     */
    private void applyStatusStyle(ProgramStatus status, TextView time, TextView program, Context context) {

        time.setTypeface(typeface, Typeface.NORMAL);
        program.setTypeface(typeface, Typeface.NORMAL);

        switch (status) {

            case WAITING:
                time.setTextColor(Color.BLACK);
                program.setTextColor(Color.BLACK);
                break;
            case PLAYING:
                time.setTextColor(highlightColor);
                program.setTextColor(highlightColor);
                break;
            case ALREADY_PLAYED:
                time.setTextColor(lastProgramColor ? Color.GRAY : Color.BLACK);
                program.setTextColor(lastProgramColor ? Color.GRAY : Color.BLACK);
                break;
            case REMIND:
                time.setTextColor(ContextCompat.getColor(MirTvApp.getAppContext(), R.color.colorAccent));
                program.setTextColor(ContextCompat.getColor(MirTvApp.getAppContext(), R.color.colorAccent));
                time.setTypeface(typeface, Typeface.BOLD);
                program.setTypeface(typeface, Typeface.BOLD);
                break;
        }
    }

    private ItemAdapter createAdapter(List programs) {

        // The current week is computed once, when the adapter is made, and every bind compares
        // program weeks with this value.
        final int thisWeek = currentWeek();

        ItemAdapter adapter = new ItemAdapter(programs) {
            @Override
            public void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
                bindProgram((ProgramTimeHolder) holder, (Program) item, position);
            }

            @Override
            public RecyclerView.ViewHolder createHolder(ViewGroup parent) {
                return inflateHolder(parent);
            }

            public ProgramTimeHolder inflateHolder(ViewGroup parent) {
                Context context = parent.getContext();
                View view = LayoutInflater.from(context).inflate(R.layout.program_item, parent, false);

                return new ProgramTimeHolder(view);
            }

            public void bindProgram(final ProgramTimeHolder holder, final Program program, int position) {

                Context context = holder.itemView.getContext();

                // In the current week the style depends on period: NEXT shows only REMIND or
                // WAITING, CURRENT shows the program's own status, LAST shows only REMIND or
                // ALREADY_PLAYED. Other weeks ignore status. With thisWeek 10, a program of week
                // 11 is styled WAITING and one of week 9 ALREADY_PLAYED, even if marked REMIND.
                if (thisWeek == program.getWeek()) {

                    switch (period) {

                        case NEXT:
                            switch (program.getStatus()) {

                                case REMIND:
                                    applyStatusStyle(ProgramStatus.REMIND, holder.time, holder.program,
                                            context);
                                    break;
                                default:
                                    applyStatusStyle(ProgramStatus.WAITING, holder.time, holder.program,
                                            context);
                                    break;
                            }
                            break;
                        case CURRENT:
                            switch (program.getStatus()) {

                                case WAITING:
                                    applyStatusStyle(ProgramStatus.WAITING, holder.time, holder.program,
                                            context);
                                    break;
                                case PLAYING:
                                    applyStatusStyle(ProgramStatus.PLAYING, holder.time, holder.program,
                                            context);
                                    break;
                                case ALREADY_PLAYED:
                                    applyStatusStyle(ProgramStatus.ALREADY_PLAYED, holder.time,
                                            holder.program, context);
                                    break;
                                case REMIND:
                                    applyStatusStyle(ProgramStatus.REMIND, holder.time, holder.program,
                                            context);
                                    break;
                            }
                            break;
                        case LAST:
                            switch (program.getStatus()) {
                                case REMIND:
                                    applyStatusStyle(ProgramStatus.REMIND, holder.time, holder.program,
                                            context);
                                    break;
                                default:
                                    applyStatusStyle(ProgramStatus.ALREADY_PLAYED, holder.time, holder.program,
                                            context);
                                    break;
                            }
                            break;
                    }
                } else if (thisWeek < program.getWeek()) {
                    applyStatusStyle(ProgramStatus.WAITING, holder.time, holder.program, context);
                } else if (thisWeek > program.getWeek()) {
                    applyStatusStyle(ProgramStatus.ALREADY_PLAYED, holder.time, holder.program, context);
                }

                holder.time.setText(timeFormat.format(program.getStart()));
                // Tapping the time saves a reminder for this program's start and name under the
                // host's channel name. Only when addReminder reports success are the reminders
                // reloaded, the programs marked and the whole list rebound, so the row takes the
                // REMIND style. With the colour preference off, markReminders does nothing and the
                // style stays.
                holder.time.setOnClickListener((View v) -> {
                    WatchProgramActivity activity = (WatchProgramActivity) getActivity();
                    if (activity != null) {
                        String channelName = activity.getChannelName();
                        ReminderManager reminderManager = new ReminderManager(holder.itemView.getContext());

                        boolean added = reminderManager.addReminder(program.getStart(), program.getProgram(), channelName);

                        if (added) {
                            markReminders();

                            if (recyclerView.getAdapter() != null) {
                                recyclerView.getAdapter().notifyDataSetChanged();
                            }
                        }
                    }
                });

                final String programName = program.getProgram();
                // Names that contain any of these four markers after lowercasing are underlined.
                if (program.getProgram().toLowerCase().contains("х/ф") ||
                        program.getProgram().toLowerCase().contains("м/ф") ||
                        program.getProgram().toLowerCase().contains("т/с") ||
                        program.getProgram().toLowerCase().contains("м/с")) {
                    holder.program.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    // anti-aliased text without underline
                    holder.program.setPaintFlags(1281);
                }

                holder.program.setText(programName);
                // A long press opens the program detail screen with the channel name, program name
                // and start as extras. It returns true, so the press is consumed and the click
                // listener below does not also fire.
                holder.itemView.setOnLongClickListener((View v) -> {
                    Intent intent = new Intent(v.getContext(), ProgramItemActivity.class);
                    intent.putExtra("channelName", ((WatchProgramActivity) getActivity()).getChannelName());
                    intent.putExtra("programName", programName);
                    intent.putExtra("programStart", program.getStart());
                    startActivity(intent);
                    return true;
                });

                // A tap asks ReminderManager to search for this program by name and open it; the
                // time check below throttles repeated taps.
                holder.itemView.setOnClickListener((View v) -> {
                    // lastClickTime holds the time of the last accepted tap. Taps 600 ms and 1200
                    // ms after an accepted one: the first is dropped (600 is not above 1000) and
                    // the second opens.
                    if ((System.currentTimeMillis() - getLastClickTime()) > 1000) {
                        setLastClickTime(System.currentTimeMillis());
                        Log.e("ProgramFragment", program.getProgram());

                        ReminderManager reminderManager = new ReminderManager(holder.itemView.getContext());
                        reminderManager.searchAndOpenProgram(getActivity(), programName);
                    }
                });
            }
        };

        return adapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("Fragment", "onResume");
    }

    /**
     * Must be set before onCreateView, since scrollToPlaying and every bind read it.
     */
    public void setPeriod(ProgramPeriod period) {
        this.period = period;
    }

    /**
     * A new WeekEpochCalculator supplies the week number that bindProgram compares with
     * Program.getWeek.
     */
    private int currentWeek() {
        WeekEpochCalculator calculator = new WeekEpochCalculator();
        return calculator.getWeekEpoch();
    }
}

/*
 * Shows one channel's TV schedule a week at a time in a seven-page pager that runs Monday to
 * Sunday. onCreate finds the channel in Realm by the name in the intent. WeekInfo works out which
 * week numbers its programs cover and which are the previous, current and next weeks.
 * loadWeekPrograms fills programsByDay for one week, and WeekPagerAdapter builds each day's
 * fragment from that list. The week buttons replace the list and rebuild every page, and
 * onSelected updates the date header from it.
 */
package com.telvatia.mirtv;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvatia.mirtv.details.ProgramListFragment;
import com.telvatia.mirtv.details.ProgramPeriod;
import com.telvatia.mirtv.mytoolbar.MyBar;
import com.telvatia.mirtv.retrofit.ChannelItem;
import com.telvatia.mirtv.retrofit.Program;
import com.telvatia.mirtv.retrofit.ProgramStatus;
import com.telvatia.mirtv.utils.ChannelHelper;
import com.telvatia.mirtv.utils.ImageLoader;
import com.telvatia.mirtv.utils.ProgramStartComparator;
import com.telvatia.mirtv.utils.SelectionListener;
import com.telvatia.mirtv.utils.WeekEpochCalculator;

import io.realm.Realm;
import io.realm.RealmList;
import io.sentry.Sentry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import static java.util.Calendar.DAY_OF_WEEK;
import static java.util.Calendar.FRIDAY;
import static java.util.Calendar.MONDAY;
import static java.util.Calendar.SATURDAY;
import static java.util.Calendar.SUNDAY;
import static java.util.Calendar.THURSDAY;
import static java.util.Calendar.TUESDAY;
import static java.util.Calendar.WEDNESDAY;
import static java.util.Calendar.getInstance;
import static java.util.Collections.sort;

public class WatchProgramActivity extends BaseActivity implements SelectionListener {

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms; only the Monday case of filterByDay uses it.
     */
    private static final long MILLIS_IN_DAY = 86400000L;

    WeekPagerAdapter pagerAdapter;
    private View progressView;

    Typeface font;
    private ChannelItem channel;

    private TextView dateView;
    /**
     * Seven lists indexed by Calendar day constant minus one: 0 is Sunday, 1 is Monday, through 6
     * for Saturday. Pager positions run Monday-first, so getItem and onSelected translate between
     * the two orders.
     */
    private List<List<Program>> programsByDay;


    private String channelName;

    /**
     * Set once in onCreate and kept when the week buttons load another week. As a result, getItem
     * marks past, current and upcoming pages against today's weekday in every week.
     */
    private int todayPageIndex = 0;

    /**
     * Holds the channel's week numbers plus the chosen last, now and next week. Each of those
     * three stays 0 when no week fits, and onCreate treats 0 as none.
     */
    private class WeekInfo {
        private List<Integer> weeks;
        private int lastWeek;
        private int nowWeek;
        private int nextWeek;

        WeekInfo(ChannelItem channel) {
            computeWeeks(channel);
        }

        private void computeWeeks(ChannelItem channel) {
            HashSet<Integer> weekHash = new HashSet<>();
            RealmList<Program> listProgram = channel != null ? channel.getListProgram() : new RealmList<>();
            // sample every 15th program to collect the week numbers
            for (int i = 0; i < listProgram.size(); i += 15) {
                // Only sampled programs contribute, so weekHash holds the weeks of programs 0, 15,
                // 30 and so on.
                weekHash.add(listProgram.get(i).getWeek());
            }

            Log.e("size weekHash", weekHash.size() + "");
            // The set has no order, so the list is sorted ascending. The week buttons rely on
            // get(0) being the earliest week and the last element being the latest.
            weeks = new ArrayList<>(weekHash);
            Collections.sort(weeks);
            Log.e("size", weeks + "");
            int currentWeek = getCurrentWeekEpoch();
            Log.e("week", currentWeek+"");
            Log.e("bool", containsWeek(currentWeek, weeks)+"");
            // With one week, only nowWeek is set and both buttons stay hidden, whether or not that
            // week is the current one.
            if (weeks.size() == 1) {
                setNowWeek(weeks.get(0));
                return;
            }

            if (containsWeek(currentWeek, weeks)) {
                // In ascending order, later matches overwrite earlier ones. For [9, 10, 11, 12,
                // 13] with current week 11, this gives last 10, now 11 and next 13.
                for (int i = 0; i < weeks.size(); i++) {
                    if (weeks.get(i) == currentWeek) {
                        setNowWeek(weeks.get(i));
                    } else if (weeks.get(i) > currentWeek) {
                        setNextWeek(weeks.get(i));
                    } else if (weeks.get(i) < currentWeek) {
                        setLastWeek(weeks.get(i));
                    }
                }
            } else if (!weeks.isEmpty()) {
                // When the current week is absent, the earliest becomes lastWeek and the latest
                // becomes nowWeek. For [10, 12] with current week 11: last = 10, now = 12, next =
                // 0. With no programs all three stay 0.
                setLastWeek(weeks.get(0));
                setNowWeek(weeks.get(weeks.size() - 1));
            }
        }

        /**
         * Each Integer is unboxed, so values are compared rather than references.
         */
        private boolean containsWeek(int week, List<Integer> weeks) {
            for (Integer candidateWeek : weeks) {
                if (candidateWeek == week) {
                    return true;
                }
            }
            return false;
        }

        private int getLastWeek() {
            return lastWeek;
        }

        private void setLastWeek(int lastWeek) {
            this.lastWeek = lastWeek;
        }

        private int getNowWeek() {
            return nowWeek;
        }

        private void setNowWeek(int nowWeek) {
            this.nowWeek = nowWeek;
        }

        private int getNextWeek() {
            return nextWeek;
        }

        private void setNextWeek(int nextWeek) {
            this.nextWeek = nextWeek;
        }

        private List<Integer> getWeeks() {
            return weeks;
        }
    }

    /**
     * Besides showing the spinner, makes the window ignore touches until hideProgress clears the
     * flag.
     */
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void hideProgress() {
        progressView.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_watch_program, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    String getHelpMessage() {
        return "  Чтобы добавить програму в напоминание нажмите на время начала программы. " + System.getProperty("line.separator")
                + "  Если телепрограмма подчекнутая, это значит что у нее может быть описание. " + System.getProperty("line.separator")
                + "  Чтобы посмотреть детальное описание фильма, сериала или мультфильма нужно нажать на название, которое должно быть подчеркнутое. ";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_program);
        setupToolbar("", false);

        progressView = findViewById(R.id.progress);

        // Also the key for the Realm lookup below and the name reported to Sentry when no channel
        // is found.
        channelName = getIntent().getStringExtra("name");
        Log.e("name1",channelName);

        // Both week buttons start hidden and are shown only if WeekInfo finds an earlier or later
        // week.
        LinearLayout lastWeekButton = (LinearLayout) findViewById(R.id.ll_last_week);
        lastWeekButton.setVisibility(View.GONE);
        LinearLayout nextWeekButton = (LinearLayout) findViewById(R.id.ll_next_week);
        nextWeekButton.setVisibility(View.GONE);

        // findFirst gives null when no channel matches. showChannelHeader, WeekInfo and
        // programsOfWeek each handle null, which leaves an empty schedule.
        channel = Realm.getDefaultInstance().where(ChannelItem.class).equalTo("searchName", channelName).findFirst();
        showChannelHeader(channel);

        WeekInfo weekInfo = new WeekInfo(channel);
        if (weekInfo.getLastWeek() != 0) {
            lastWeekButton.setVisibility(View.VISIBLE);
        }

        if (weekInfo.getNextWeek() != 0) {
            nextWeekButton.setVisibility(View.VISIBLE);
        }

        Log.e("null", weekInfo.getLastWeek() + " lastWeek");
        Log.e("null", weekInfo.getNowWeek() + " nowWeek");
        Log.e("null", weekInfo.getNextWeek() + " nextWeek");

        Log.e("null", (channel == null) + "");

        int accentColor = MirTvApp.getPreferences().getPrimaryColor();
        FrameLayout titleFrame = (FrameLayout) findViewById(R.id.framelayout_title);
        titleFrame.setBackgroundColor(accentColor);
        setTranslucentStatusBar(true);

        // programsByDay must be filled before the adapter is attached, because getItem reads it
        // for every page.
        loadWeekPrograms(channel, weekInfo.getNowWeek());

        pagerAdapter = new WeekPagerAdapter(getSupportFragmentManager());
        ViewPager container = (ViewPager) findViewById(R.id.container);
        container.setAdapter(pagerAdapter);
        dateView = (TextView) findViewById(R.id.date);
        dateView.setTypeface(getFont());

        MyBar navigationBar = (MyBar) findViewById(R.id.mybar);
        navigationBar.setColor(accentColor);
        navigationBar.setupWithViewPager(container, this);

        todayPageIndex = getTodayIndex();
        container.setCurrentItem(getTodayIndex());
        // On Monday the pager opens on its first page, so the header is filled here from Monday's
        // first program, which sits at programsByDay index 1.
        if (todayPageIndex == 0 && programsByDay.get(1).size() > 0) {
            dateView.setText(ChannelHelper.formatDate(programsByDay.get(1).get(0).getStart()));
        }
        Log.e("showAdd", "showAdd1");
        // When there is no ad manager, no interstitial is attempted.
        if (MirTvApp.getAdManager() != null) {
            MirTvApp.getAdManager().showInterstitial();
        }
        // weekInfo is not stored in a field; the listeners capture it together with both buttons
        // and the pager.
        lastWeekButton.setOnClickListener(view -> onLastWeekClick(weekInfo, lastWeekButton, nextWeekButton, container, view));
        nextWeekButton.setOnClickListener(view -> onNextWeekClick(weekInfo, nextWeekButton, lastWeekButton, container, view));
    }

    /**
     * Loads the earliest collected week. This button is only visible when lastWeek is non-zero,
     * which means the week list is not empty. That week opens on today's page if it is the current
     * week, otherwise on Sunday, its last page.
     */
    private void onLastWeekClick(WeekInfo weekInfo, LinearLayout lastWeekButton, LinearLayout nextWeekButton, ViewPager container, View view) {
        Log.e("click", "click");
        loadWeekPrograms(channel, weekInfo.getWeeks().get(0));
        lastWeekButton.setVisibility(View.GONE);
        nextWeekButton.setVisibility(View.VISIBLE);
        pagerAdapter.notifyDataSetChanged();
        if (getCurrentWeekEpoch() == weekInfo.getWeeks().get(0)) {
            container.setCurrentItem(getTodayIndex());
        } else {
            container.setCurrentItem(6);
        }
        // Refreshes the date header from the newly loaded programsByDay, using the page last
        // reported to onSelected.
        onSelected(currentPage);
    }

    /**
     * The last page number passed to onSelected, starting at 0; the week buttons reuse it to
     * refresh the header.
     */
    private int currentPage = 0;

    /**
     * Loads the latest collected week, weeks[1] of two or weeks[2] of three. That week opens on
     * today's page if it is the current week, otherwise on Monday, its first page.
     */
    private void onNextWeekClick(WeekInfo weekInfo, LinearLayout nextWeekButton, LinearLayout lastWeekButton, ViewPager container, View view) {
        Log.e("click", "click");
        // The button is only shown when nextWeek is non-zero, which needs at least two collected
        // weeks, so latest is at least 1.
        int latest = weekInfo.getWeeks().size() - 1;
        loadWeekPrograms(channel, weekInfo.getWeeks().get(latest));
        lastWeekButton.setVisibility(View.VISIBLE);
        nextWeekButton.setVisibility(View.GONE);
        pagerAdapter.notifyDataSetChanged();
        if (getCurrentWeekEpoch() == weekInfo.getWeeks().get(latest)) {
            container.setCurrentItem(getTodayIndex());
        } else {
            container.setCurrentItem(0);
        }
        onSelected(currentPage);
    }

    /**
     * Statuses are set on the whole week's sorted list, so each day's programs are marked as
     * played, playing or waiting relative to the one current program of the week.
     */
    private void loadWeekPrograms(ChannelItem channel, int requiredWeek) {
        List<Program> programs = programsOfWeek(channel, requiredWeek);
        List<Program> unique = uniquePrograms(programs);
        // HashSet loses order, so sorting must come after uniquePrograms and before
        // updateStatuses, which works on list positions.
        Collections.sort(unique, new ProgramStartComparator());
        updateStatuses(unique);
        programsByDay = new ArrayList<>();
        // day runs from 1 to 7, the Calendar values SUNDAY to SATURDAY, so programsByDay.get(0)
        // holds Sunday.
        for (int day = 1; day < 8; day++) {
            programsByDay.add(filterByDay(unique, day));
        }
    }

    private void updateStatuses(List<Program> programs) {
        int currentProgramIndex = ChannelHelper.findCurrentProgramIndex(programs);
        // Programs before the current one become played and those after it waiting. When
        // findCurrentProgramIndex gives -1 or 0, every program is marked waiting, including the
        // first.
        if (currentProgramIndex != -1 && currentProgramIndex > 0) {
            Log.e("program fragment","try set status");
            for (int i = 0; i < programs.size(); i++) {
                Program program = programs.get(i);
                if (i < currentProgramIndex) {
                    program.setStatus(ProgramStatus.ALREADY_PLAYED);
                } else if (i > currentProgramIndex) {
                    program.setStatus(ProgramStatus.WAITING);
                } else if (i == currentProgramIndex) {
                    program.setStatus(ProgramStatus.PLAYING);
                }
            }
        } else {
            Log.e("program fragment","another");
            for (int i = 0; i < programs.size(); i++) {
                Program program = programs.get(i);
                program.setStatus(ProgramStatus.WAITING);
            }
        }
    }

    /**
     * Duplicates are judged by Program's equals and hashCode, and the resulting order is
     * arbitrary.
     */
    private List<Program> uniquePrograms(List<Program> programs) {
        HashSet<Program> hashSet = new HashSet<>(programs);
        List<Program> result = new ArrayList<>();
        result.addAll(hashSet);
        return result;
    }

    /**
     * Created on first use and cached; the channel name and date views share it.
     */
    private Typeface getFont() {
        if (font == null) {
            font = Typeface.createFromAsset(getAssets(), "fonts/" + getResources().getString(R.string.regular_font_name));
        }
        return font;
    }

    /**
     * Maps a page to programsByDay: page 6 reads index 0, and any other page p reads p + 1. The
     * header shows the date of that day's first program. An empty day leaves the header unchanged
     * and sends a Sentry message instead.
     */
    @Override
    public void onSelected(int selectedPageNumber) {
        if (selectedPageNumber == 6) { // воскресенье идёт нулевой по порядку
            if (programsByDay.get(0) != null) {
                if (programsByDay.get(0).size() > 0)
                    dateView.setText(ChannelHelper.formatDate(programsByDay.get(0).get(0).getStart()));
                else {
                    Log.e("WatchProgramActivity", "size is 0");
                    reportEmptyWeek();
                }
            }
        } else {
            if (programsByDay.get(selectedPageNumber + 1) != null) {
                if (programsByDay.get(selectedPageNumber + 1).size() > 0)
                    dateView.setText(ChannelHelper.formatDate(programsByDay.get(selectedPageNumber + 1).get(0).getStart()));
                else {
                    Log.e("WatchProgramActivity", "size is 0");
                    reportEmptyWeek();
                }
            }
        }
        // Stored for the week buttons, which call onSelected again after reloading.
        currentPage = selectedPageNumber;
    }

    /**
     * The message names the channel when one was found, otherwise the name from the intent.
     */
    private void reportEmptyWeek() {
        if (channel != null) {
            Sentry.captureMessage("WatchProgramActivity size is 0 for " + channel.toString());
        } else {
            Sentry.captureMessage("WatchProgramActivity channelItem is null for " + this.channelName);
        }
    }

    private class WeekPagerAdapter extends FragmentStatePagerAdapter {
        WeekPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Each page gets a new fragment holding one day's list, with the period relative to
         * todayPageIndex. For example, on a Wednesday todayPageIndex is 2, so positions 0 and 1
         * get LAST, 2 gets CURRENT and 3 to 6 get NEXT.
         */
        @Override
        public Fragment getItem(int position) {
            ProgramListFragment fragment = ProgramListFragment.newInstance();
            fragment.setHighlightColor(MirTvApp.getPreferences().getPrimaryColor());
            if (position != 6) {
                fragment.setPrograms(programsByDay.get(position + 1));
            } else {
                fragment.setPrograms(programsByDay.get(0));
            }
            if (position < todayPageIndex) {
                fragment.setPeriod(ProgramPeriod.LAST);
            } else if (position > todayPageIndex) {
                fragment.setPeriod(ProgramPeriod.NEXT);
            } else if (position == todayPageIndex) {
                fragment.setPeriod(ProgramPeriod.CURRENT);
            } else {
                fragment.setPeriod(ProgramPeriod.NEXT);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 7;
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged discard every page and call getItem again,
         * which is how a newly loaded week reaches the fragments.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        // заголовки вкладок
        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 0 to 6 get abbreviations from Monday to Sunday, matching getTodayIndex;
            // any other position has no title.
            switch (position) {
                case 0:
                    return "ПН";
                case 1:
                    return "ВТ";
                case 2:
                    return "СР";
                case 3:
                    return "ЧТ";
                case 4:
                    return "ПТ";
                case 5:
                    return "СБ";
                case 6:
                    return "ВС";
            }
            return null;
        }
    }

    /**
     * With a null channel, the name and logo views are left as laid out and only the font is
     * applied.
     */
    private void showChannelHeader(ChannelItem channel) {
        TextView channelNameView = (TextView) findViewById(R.id.channel_name);
        ImageView logo = (ImageView) findViewById(R.id.logo);
        channelNameView.setTypeface(getFont());

        if (channel != null) {
            channelNameView.setText(channel.getName());
            ImageLoader.loadChannelLogo(channel, logo);
        }
    }

    /**
     * Converts today's Calendar weekday to the pager's Monday-first position; for example, Sunday
     * gives 6 and Monday gives 0. The default time zone decides the day. The fallback 0 is
     * returned only for a value outside the seven constants.
     */
    private int getTodayIndex() {
        Calendar calendar = getInstance(Locale.UK);
        int dayOfWeek = calendar.get(DAY_OF_WEEK);

        switch (dayOfWeek) {
            case SUNDAY:
                return 6;
            case MONDAY:
                return 0;
            case TUESDAY:
                return 1;
            case WEDNESDAY:
                return 2;
            case THURSDAY:
                return 3;
            case FRIDAY:
                return 4;
            case SATURDAY:
                return 5;
        }
        return 0;
    }

    /**
     * Picks programs whose start, read in the default time zone, falls on the given Calendar
     * weekday. Sunday and Monday follow their own rules below.
     */
    private List<Program> filterByDay(List<Program> programs, int dayOfWeek) {
        Calendar c = getInstance(Locale.UK);
        List<Program> filtered = new ArrayList<>();

        switch (dayOfWeek) {
            // Finds the first program starting on a Sunday, then takes it and every program after
            // it in the sorted list, whatever their day. For Saturday 23:00, Sunday 08:00, Sunday
            // 22:00 and Monday 01:00, the Sunday list gets the last three.
            case SUNDAY: {
                    for (int i = 0; i < programs.size(); i++) {
                        c.setTimeInMillis(programs.get(i).getStart());
                        if (c.get(DAY_OF_WEEK) == dayOfWeek) {
                            Log.e("pos", "i = " + i);
                            for (int j = i; j < programs.size(); j++) {
                                filtered.add(programs.get(j));
                            }
                            break;
                        }
                    }
                    break;
            }

            case MONDAY: {
                long latestDayStart = 0;
                for (Program program : programs) {
                    c.setTimeInMillis(program.getStart());
                    if (c.get(DAY_OF_WEEK) == dayOfWeek) {
                            // After the first Monday program, each one is kept only if it starts
                            // less than 86,400,000 ms after the last kept one, and latestDayStart
                            // of 0 marks that nothing is kept yet. For example, Monday 06:00 and
                            // 23:00 are both kept because they are 17 h apart. A Monday a week
                            // later is 168 h away and is skipped.
                            if ( latestDayStart == 0 || ((program.getStart()-latestDayStart) < MILLIS_IN_DAY)) {
                                latestDayStart = program.getStart();
                                filtered.add(program);
                            }
                    }
                }
                break;
            }

            // Tuesday to Saturday keep every program starting on that day.
            default: {
                for (Program program : programs) {
                    c.setTimeInMillis(program.getStart());
                    if (c.get(DAY_OF_WEEK) == dayOfWeek) {
                            filtered.add(program);
                    }
                }
                break;
            }
        }

        sort(filtered, new ProgramStartComparator());

        return filtered;
    }

    /**
     * Scans all of the channel's programs; a null channel gives an empty list.
     */
    private List<Program> programsOfWeek(ChannelItem channel, int week) {
        List<Program> programs = new ArrayList<>();
        if (channel == null) return programs;
        for (Program program : channel.getListProgram()) {
            if (program.getWeek() == week) {
                programs.add(program);
            }
        }
        return programs;
    }

    private int getCurrentWeekEpoch() {
        int weekEpoch = new WeekEpochCalculator().getWeekEpoch();
        Log.e("DateAssist","getWeekEpoch = " + weekEpoch);
        return weekEpoch;
    }

    public String getChannelName() {
        if (channelName == null) {
            channelName = getIntent().getStringExtra("name");
        }
        return channelName;
    }
}

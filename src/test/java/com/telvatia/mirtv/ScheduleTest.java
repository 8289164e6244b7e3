/*
 * Robolectric tests of the weekly schedule screen and the programme card. schedule opens
 * WatchProgramActivity for a channel search name and idles. page finds the ProgramListFragment the
 * ViewPager adapter holds for a position and lays out its list so view holders exist. The tests
 * use TestServers.store data to check the opening day, the week switches, week numbering, empty
 * channels and the list of other airings for a title.
 */
package com.telvatia.mirtv;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telvatia.mirtv.details.ProgramListFragment;
import com.telvatia.mirtv.retrofit.Program;
import com.telvatia.mirtv.utils.ChannelHelper;
import com.telvatia.mirtv.utils.WeekEpochCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    private static WatchProgramActivity schedule(String searchName) {
        Intent intent = new Intent().putExtra("name", searchName);
        // The intent carries only the search name; setup() runs the activity through create, start
        // and resume.
        WatchProgramActivity activity = Robolectric.buildActivity(WatchProgramActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView page(WatchProgramActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.container);
        // instantiateItem returns the fragment the adapter already made for that position, so
        // identity with a created fragment picks the right page.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ProgramListFragment && fragment.getView() != null
                    && fragment == pager.getAdapter().instantiateItem(pager, position)) {
                RecyclerView list = fragment.getView().findViewById(R.id.program_list);
                // A fixed layout is needed before findViewHolderForAdapterPosition can return
                // rows.
                list.measure(0, 0);
                list.layout(0, 0, 1080, 1920);
                return list;
            }
        }
        // Thrown when that day's page has no created fragment with a view.
        throw new AssertionError("no page " + position);
    }

    /** J9: the week opens on today with today's date; next week opens on its Monday, and last week brings back today. */
    @Test
    public void weekScheduleOpensOnTodayAndSwitchesWeeks() {
        TestServers.store(1, "Первый канал", "perviy");
        WatchProgramActivity activity = schedule("perviy");
        ViewPager pager = activity.findViewById(R.id.container);
        TextView date = activity.findViewById(R.id.date);
        // Maps Calendar's Sunday=1..Saturday=7 to a Monday-first index: Monday 2 gives (2+5)%7 =
        // 0, Sunday 1 gives 6.
        int today = (Calendar.getInstance(Locale.UK).get(Calendar.DAY_OF_WEEK) + 5) % 7;
        String todayDate = ChannelHelper.formatDate(System.currentTimeMillis());
        assertEquals(today, pager.getCurrentItem());
        assertEquals(todayDate, date.getText().toString());
        // Today's page holds the eleven programmes that store() gives this channel for today.
        assertEquals(11, page(activity, today).getAdapter().getItemCount());

        View last = activity.findViewById(R.id.ll_last_week);
        View next = activity.findViewById(R.id.ll_next_week);
        // In the current week only the next-week control is offered.
        assertEquals(View.GONE, last.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
        // Locale.UK starts weeks on Monday, so setting MONDAY stays in the current week; adding
        // one week gives next Monday.
        Calendar nextMonday = Calendar.getInstance(Locale.UK);
        nextMonday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        nextMonday.add(Calendar.WEEK_OF_YEAR, 1);
        // Two rounds show that switching back and forth repeats the same state.
        for (int round = 0; round < 2; round++) {
            next.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, next.getVisibility());
            assertEquals(View.VISIBLE, last.getVisibility());
            // Next week opens on page 0, its Monday, and the date line shows that Monday.
            assertEquals(0, pager.getCurrentItem());
            assertEquals(ChannelHelper.formatDate(nextMonday.getTimeInMillis()), date.getText().toString());
            last.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, last.getVisibility());
            assertEquals(today, pager.getCurrentItem());
            assertEquals(todayDate, date.getText().toString());
        }
    }

    /** Weeks count as ISO weeks since 1970; a missing or empty channel opens on empty days; of three weeks, next goes to the latest. */
    @Test
    public void weekCountAndScheduleEdges() {
        // 1969-12-29 is the Monday of the ISO week that holds 1 January 1970. Whole weeks from it
        // to this week's Monday, plus one, number that first week 1.
        assertEquals(ChronoUnit.WEEKS.between(LocalDate.of(1969, 12, 29), LocalDate.now().with(DayOfWeek.MONDAY)) + 1,
                new WeekEpochCalculator().getWeekEpoch());

        int today = (Calendar.getInstance(Locale.UK).get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // A search name with no stored channel still opens, with today's page empty.
        assertEquals(0, page(schedule("nope"), today).getAdapter().getItemCount());
        TestServers.store(2, "Пусто", "pusto"); // the channel stand-in has no programmes for it
        assertEquals(0, page(schedule("pusto"), today).getAdapter().getItemCount());

        // Monday of the current UK week at 06:xx; adding 0-14 hours spreads each week's 15
        // programmes up to Monday 20:xx.
        Calendar monday = Calendar.getInstance(Locale.UK);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        monday.set(Calendar.HOUR_OF_DAY, 6);
        int week = new WeekEpochCalculator().getWeekEpoch();
        List<Program> programs = new ArrayList<>();
        // Three weeks, last, current and next, each given an explicit week number relative to the
        // current one.
        for (int w = -1; w <= 1; w++) {
            for (int hour = 0; hour < 15; hour++) { // the weeks are read from every 15th programme
                Calendar start = (Calendar) monday.clone();
                start.add(Calendar.WEEK_OF_YEAR, w);
                start.add(Calendar.HOUR_OF_DAY, hour);
                Program program = TestServers.program(start.getTimeInMillis(), "Передача " + hour);
                program.setWeek(week + w);
                programs.add(program);
            }
        }
        TestServers.store(1, "Первый канал", "perviy", programs.toArray(new Program[0]));
        WatchProgramActivity activity = schedule("perviy");
        // With programmes for three weeks, one press must land on the latest week.
        activity.findViewById(R.id.ll_next_week).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        monday.add(Calendar.WEEK_OF_YEAR, 1);
        // The new week opens on page 0, and the date shows that week's Monday.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.container)).getCurrentItem());
        assertEquals(ChannelHelper.formatDate(monday.getTimeInMillis()), ((TextView) activity.findViewById(R.id.date)).getText().toString());
    }

    /** J10: a long press opens the programme card; its list button lists every stored airing of the title. */
    @Test
    public void programCardListsOtherAirings() {
        TestServers.store(1, "Первый канал", "perviy");
        TestServers.store(2, "Культура", "kultura");
        WatchProgramActivity activity = schedule("perviy");
        // The page for the day the pager opened on, which is today.
        RecyclerView list = page(activity, ((ViewPager) activity.findViewById(R.id.container)).getCurrentItem());
        // A long press on the second row opens the card; the started intent carries the channel
        // search name and the title.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals("perviy", card.getStringExtra("channelName"));
        assertEquals("Х/ф \"Тихая гавань\"", card.getStringExtra("programName"));

        // The card is built from the captured intent, as the system would start it.
        ProgramItemActivity item = Robolectric.buildActivity(ProgramItemActivity.class, card).setup().get();
        assertEquals("Первый канал", ((TextView) item.findViewById(R.id.channel_name)).getText().toString());
        item.findViewById(R.id.btn_list).performClick();
        // The airing list starts after a delay, so 500 ms of looper time is run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        DialogListProgramsActivity airings = TestServers.next(item, DialogListProgramsActivity.class).get();
        RecyclerView programs = airings.findViewById(R.id.rv_programs);
        Realm realm = Realm.getDefaultInstance();
        // The expected count is read straight from Realm, so the list is compared with every
        // stored airing of the title; this instance is closed here.
        int stored = realm.where(Program.class).equalTo("program", "Х/ф \"Тихая гавань\"").findAll().size();
        realm.close();
        assertEquals(28, stored);
        assertEquals(stored, programs.getAdapter().getItemCount());
        // The close button finishes the card.
        item.findViewById(R.id.btn_close).performClick();
        assertTrue(item.isFinishing());
    }
}

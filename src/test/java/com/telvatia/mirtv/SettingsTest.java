/*
 * Robolectric tests of the settings screens: the settings lists, the global time shift, the
 * per-channel time shift, the reminder lead time and the preferences screen. setUp stores two
 * channels with one programme each at START. After a shift, startOf reads that programme back, so
 * each shift shows up as a whole multiple of HOUR. shiftAll opens the global shift screen, presses
 * a button a number of times, saves and waits for the screen to close. It is used by the shift and
 * bound tests.
 */
package com.telvatia.mirtv;

import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.telvatia.mirtv.retrofit.ChannelItem;
import com.telvatia.mirtv.utils.ReminderManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22-J26: the settings lists, the time shifts, the reminder lead time and the preferences screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * A fixed start, so shifted times compare exactly, independent of the clock.
     */
    private static final long START = 1_700_000_000_000L;
    private static final long HOUR = 3600000L;

    @Before
    public void setUp() {
        TestServers.start();
        // Marked before any screen is built in these tests.
        MirTvApp.getPreferences().setPolicyAccepted(true);
        TestServers.store(1, "Первый канал", "perviy", TestServers.program(START, "Новости"));
        TestServers.store(2, "Россия 1", "russia", TestServers.program(START, "Новости"));
    }

    private static long startOf(String searchName) {
        // Each channel has exactly one programme from setUp, so index 0 is the one that shifts.
        return Realm.getDefaultInstance().where(ChannelItem.class).equalTo("searchName", searchName)
                .findFirst().getListProgram().get(0).getStart();
    }

    private static void tapRow(ListView list, int position) {
        // performItemClick needs a row view, so getView builds a fresh one; the position also
        // serves as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void click(ChangeTimeProgram screen, int id, int times) {
        for (int i = 0; i < times; i++) screen.findViewById(id).performClick();
    }

    /** Opens ChangeTimeProgram, steps the offset and saves; returns the shown offset. */
    private static String shiftAll(int id, int times) {
        ChangeTimeProgram screen = Robolectric.buildActivity(ChangeTimeProgram.class).setup().get();
        click(screen, id, times);
        String shown = ((TextView) screen.findViewById(R.id.txtscreen)).getText().toString();
        screen.findViewById(R.id.btnWithText).performClick();
        // The screen closes after a delay, so 1600 ms are run before finishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(screen.isFinishing());
        return shown;
    }

    /** J22: each settings row opens the screen it names. */
    @Test
    public void settingsRowsOpenTheirScreens() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = settings.findViewById(R.id.list_setting);
        // The settings list has three rows; row 1's second line is the lead-time description.
        assertEquals(3, list.getAdapter().getCount());
        TextView desc = list.getAdapter().getView(1, null, list).findViewById(android.R.id.text2);
        assertEquals(settings.getString(R.string.setting_desc2), desc.getText().toString());
        // Row 1 opens the lead time, row 2 the global shift, and row 0 the time submenu.
        tapRow(list, 1);
        TestServers.next(settings, ChangeTimeRemember.class);
        tapRow(list, 2);
        TestServers.next(settings, ChangeTimeProgram.class);
        tapRow(list, 0);
        SettingTime time = TestServers.next(settings, SettingTime.class).get();
        ListView timeList = time.findViewById(R.id.list_setting);
        // In the time submenu, row 0 opens the global shift and row 1 the per-channel shift.
        tapRow(timeList, 0);
        TestServers.next(time, ChangeTimeProgram.class);
        tapRow(timeList, 1);
        TestServers.next(time, ChangeTimeProgramItem.class);
    }

    /** J23: plus twice and save moves every channel's programmes two hours on and stores the offset. */
    @Test
    public void shiftForAllChannelsMovesEveryProgramme() {
        // Two presses show "2"; after saving, the preference holds 2 and both channels' programmes
        // sit two hours later.
        assertEquals("2", shiftAll(R.id.btn_plus, 2));
        assertEquals(2, MirTvApp.getPreferences().getTimeZone());
        assertEquals(START + 2 * HOUR, startOf("perviy"));
        assertEquals(START + 2 * HOUR, startOf("russia"));
    }

    /** J24: the search keeps the matching channel; plus on its row and save shift that channel only. */
    @Test
    public void shiftPerChannelMovesOnlyThatChannel() {
        ChangeTimeProgramItem screen = Robolectric.buildActivity(ChangeTimeProgramItem.class).setup().get();
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.menuSearch).getActionView();
        // Setting the query without submitting filters the list; lowercase "росс" still matches
        // the capitalised channel name, so the match ignores case.
        search.setQuery("росс", false);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        // A fixed layout so row 0's view holder exists.
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("Россия 1", ((TextView) row.itemView.findViewById(R.id.label)).getText().toString());
        // The minus on the row changes only that row's offset, shown as "-1".
        row.itemView.findViewById(R.id.btn_minus).performClick();
        assertEquals("-1", ((TextView) row.itemView.findViewById(R.id.txtscreen)).getText().toString());
        // Unlike the global screen, saving here shifts at once, with no looper time needed.
        screen.findViewById(R.id.btnWithText).performClick();
        assertEquals(START - HOUR, startOf("russia"));
        assertEquals(START, startOf("perviy"));
    }

    /** J25: the minutes typed are the lead time a new reminder is checked against. */
    @Test
    public void reminderLeadTimeIsWhatRemindersRead() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tapRow(settings.findViewById(R.id.list_setting), 1);
        ActivityController<ChangeTimeRemember> remember = TestServers.next(settings, ChangeTimeRemember.class);
        EditText minutes = remember.get().findViewById(R.id.et_time);
        // The lead starts at 10 minutes.
        assertEquals("10", minutes.getText().toString());
        minutes.setText("25");
        // No save button is pressed; the typed 25 takes effect as the screen is torn down, as the
        // refusal below shows.
        remember.pause().stop().destroy();
        // Twenty minutes ahead lies inside a 25-minute lead but outside the former 10.
        long inTwentyMinutes = System.currentTimeMillis() + 20 * 60000L;
        assertFalse(new ReminderManager(settings).addReminder(inTwentyMinutes, "Новости", "perviy"));
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        // The refusal message ends with the lead in minutes read back from the setting.
        assertTrue(message, message.endsWith(" 25. Программа не добавлена в напоминания."));
    }

    /** J26: the menu opens the preferences; a ticked channel numbering shows on return to the home list. */
    @Test
    public void preferenceChangeShowsOnHomeList() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = home.get().findViewById(R.id.rl_main);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // With numbering off, the first row's index view is hidden.
        TextView count = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.count);
        assertFalse(count.isShown());
        // Selecting the menu item directly starts PreferencesActivity.
        home.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_preferences));
        PreferencesActivity preferences = TestServers.next(home.get(), PreferencesActivity.class).get();
        ListView prefList = preferences.getListView();
        CheckBoxPreference numbering = (CheckBoxPreference) preferences.findPreference(preferences.getString(R.string.key_show_channel_index));
        // The checkbox row is found by identity among the list items, then tapped to tick it.
        for (int i = 0; i < prefList.getAdapter().getCount(); i++)
            if (prefList.getAdapter().getItem(i) == numbering) tapRow(prefList, i);
        assertTrue(numbering.isChecked());
        // Pausing and resuming makes the home screen read the setting again; the list is laid out
        // again so the rebound row is read.
        home.pause().resume();
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        count = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.count);
        assertTrue(count.isShown());
    }

    /** Offsets run -12..14: the buttons stop at the ends; saving twice without a change shifts once. */
    @Test
    public void offsetBoundsAndShiftOncePerChange() {
        ChangeTimeProgram screen = Robolectric.buildActivity(ChangeTimeProgram.class).setup().get();
        // Thirty presses stop at 14, and forty presses of minus stop at -12; this screen is never
        // saved.
        click(screen, R.id.btn_plus, 30);
        assertEquals("14", ((TextView) screen.findViewById(R.id.txtscreen)).getText().toString());
        click(screen, R.id.btn_minus, 40);
        assertEquals("-12", ((TextView) screen.findViewById(R.id.txtscreen)).getText().toString());

        shiftAll(R.id.btn_plus, 3);
        // Saving again with no change leaves the programmes shifted by three hours, not six.
        shiftAll(R.id.btn_plus, 0);
        assertEquals(START + 3 * HOUR, startOf("perviy"));
        ChannelItem channel = Realm.getDefaultInstance().where(ChannelItem.class).findFirst();
        // Both the channel's time zone and its temporary time zone hold the saved offset of 3.
        assertEquals(3, channel.getTimeZone());
        assertEquals(3, channel.getTimeZoneTmp());
    }
}

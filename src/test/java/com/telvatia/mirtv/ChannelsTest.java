/*
 * Robolectric tests that drive the channel screens through their views and then check what Realm
 * holds. TestServers.start() runs before each test, and TestServers.store(position, name,
 * searchName) puts a channel in the database along with programmes. home() creates and resumes
 * MainActivity and drains the looper. list() then sizes the RecyclerView so its view holders
 * exist. storedNames() reads the names back in position order. Policy acceptance is a stored
 * preference, so tests that need the unblocked home screen set it first.
 */
package com.telvatia.mirtv;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.dd.CircularProgressButton;
import com.telvatia.mirtv.activities.reminder.ChangeReminderActivity;
import com.telvatia.mirtv.adapter.ItemAdapter;
import com.telvatia.mirtv.holder.CountRowHolder;
import com.telvatia.mirtv.retrofit.ChannelItem;
import com.telvatia.mirtv.retrofit.Program;
import com.telvatia.mirtv.utils.ChannelHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    @Before
    public void setUp() {
        TestServers.start();
    }

    /**
     * Sets the flag directly, so the home screen does not open the policy screen first.
     */
    private static void acceptPolicy() {
        MirTvApp.getPreferences().setPolicyAccepted(true);
    }

    /**
     * Sorting by position gives the order the home list shows, so whole lists can be compared;
     * each getDefaultInstance is paired with close.
     */
    private static List<String> storedNames() {
        List<String> names = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        for (ChannelItem channel : realm.where(ChannelItem.class).findAll().sort("position")) names.add(channel.getName());
        realm.close();
        return names;
    }

    /**
     * setup() takes the activity through create, start and resume, and idling then runs the work
     * it posted before views are read.
     */
    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * measure(0, 0) is UNSPECIFIED in both directions; the 1080×1920 layout makes the RecyclerView
     * bind its rows, and without it findViewHolderForAdapterPosition returns null.
     */
    private static RecyclerView list(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.rl_main);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** J2: stored channels by position with their programme lines; search filters by name. */
    @Test
    public void homeListsStoredChannelsAndFilters() {
        acceptPolicy();
        // Stored in reverse, so Первый канал being the first row shows the list follows position,
        // not insertion.
        TestServers.store(2, "Россия 1", "russia1");
        TestServers.store(1, "Первый канал", "perviy");
        MainActivity main = home();
        RecyclerView list = list(main);
        assertEquals(2, list.getAdapter().getItemCount());
        CountRowHolder first = (CountRowHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Первый канал", first.text.getText().toString());
        assertEquals(3, first.rowContainer.getChildCount());
        // The store call also gave the channel programmes, so the first line holds a real title.
        assertFalse(((TextView) first.rowContainer.getChildAt(0)).getText().toString().contains("нет информации"));

        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menuSearch).getActionView();
        // The lower-case "росс" still matches "Россия 1", so the filter ignores case.
        search.setQuery("росс", false);
        assertEquals(1, list.getAdapter().getItemCount());
        search.setQuery("", false);
        assertEquals(2, list.getAdapter().getItemCount());

        // list(main) lays the list out again after the filter change, so the holder at position 0
        // exists before the click.
        list(main).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click starts an animation on the row; 700 ms of looper time lets it end, and the
        // holder becomes recyclable again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(list.findViewHolderForAdapterPosition(0).isRecyclable()); // the like pulse is over
    }

    /** Placeholders when no programme is playing, and after the last one. */
    @Test
    public void programLabelsFillWithPlaceholders() {
        ChannelItem empty = new ChannelItem();
        // An empty channel asked for 5 labels gets 3 placeholders, and asked for 2 gets 2.
        assertEquals(Arrays.asList("нет информации", "нет информации", "нет информации"), ChannelHelper.buildProgramLabels(empty, 5));
        assertEquals(2, ChannelHelper.buildProgramLabels(empty, 2).size());
        ChannelItem one = new ChannelItem();
        // One minute before and one minute after now, so one programme is on air and one is next
        // whenever the test runs.
        for (long start : new long[]{System.currentTimeMillis() - 60000, System.currentTimeMillis() + 60000}) {
            Program program = new Program();
            program.setStart(start);
            program.setProgram("P");
            one.getListProgram().add(program);
        }
        List<String> labels = ChannelHelper.buildProgramLabels(one, 5);
        assertEquals(5, labels.size());
        assertEquals("нет информации", labels.get(2));
    }

    /** Lists are equal by name (any case) and time zone after sorting by position. */
    @Test
    public void channelListsCompareByNameAndTimeZone() {
        // areChannelListsEqual is an instance method, so an activity is built first; store returns
        // the item it saved.
        MainActivity main = home();
        ChannelItem a = TestServers.store(1, "Первый канал", "perviy");
        ChannelItem b = TestServers.store(2, "НТВ", "ntv");
        ChannelItem c = new ChannelItem();
        c.setName("первый КАНАЛ");
        c.setPosition(3);
        assertTrue(main.areChannelListsEqual(null, null));
        assertFalse(main.areChannelListsEqual(Arrays.asList(a), null));
        // Order is ignored because both sides are sorted by position first.
        assertTrue(main.areChannelListsEqual(Arrays.asList(a, b), Arrays.asList(b, a)));
        // c has position 3 and a differently cased name yet equals a, so position only orders the
        // lists and names compare case-insensitively.
        assertTrue(main.areChannelListsEqual(Arrays.asList(a), Arrays.asList(c)));
        c.setTimeZone(2);
        assertFalse(main.areChannelListsEqual(Arrays.asList(a), Arrays.asList(c)));
        assertFalse(main.areChannelListsEqual(Arrays.asList(a), Arrays.asList(a, b)));
    }

    /** J3: until the policy is accepted the FAB opens it online, or toasts offline. */
    @Test
    public void policyGateBlocksAddingUntilAccepted() {
        MainActivity main = home();
        // Unaccepted, the home screen starts PolicyActivity on its own; getNextStartedActivity
        // removes that intent, so the next lookup sees what the FAB starts.
        assertEquals(PolicyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.fab).performClick();
        PolicyActivity policy = TestServers.next(main, PolicyActivity.class).get();
        // Accepting stores the flag and finishes the policy screen, so the second FAB tap reaches
        // AddChannelActivity.
        policy.findViewById(R.id.policy_accept).performClick();
        assertTrue(MirTvApp.getPreferences().isPolicyAccepted());
        assertTrue(policy.isFinishing());
        main.findViewById(R.id.fab).performClick();
        TestServers.next(main, AddChannelActivity.class);

        // Back to unaccepted, and offline: Wi-Fi is disconnected and mobile removed, so no network
        // is connected and the FAB only toasts.
        MirTvApp.getPreferences().setPolicyAccepted(false);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        main.findViewById(R.id.fab).performClick();
        assertEquals(main.getString(R.string.text_no_internet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** J4: a newer server version shows the update dialog, and ads on make the ad manager. */
    @Test
    public void versionCheckShowsDialogAndSwitchesAdsOn() {
        acceptPolicy();
        MainActivity main = home();
        // The version check runs asynchronously; once the ad manager exists, the check's dialog is
        // the latest dialog.
        TestServers.idleUntil(() -> MirTvApp.getAdManager() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("2.0"));
        assertEquals(2, MirTvApp.getVersionAppItem().getVersionCode());
    }

    /** J4: a network change re-runs the check while no ad manager exists. */
    @Test
    public void networkChangeRerunsVersionCheck() {
        // Policy not yet accepted: the version answer arrives, yet no ad manager is made.
        MainActivity main = home();
        TestServers.idleUntil(() -> MirTvApp.getVersionAppItem() != null);
        assertNull(MirTvApp.getAdManager());
        acceptPolicy();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // This broadcast re-runs the check, and with the policy now accepted it creates the ad
        // manager.
        main.getApplicationContext().sendBroadcast(new android.content.Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestServers.idleUntil(() -> MirTvApp.getAdManager() != null);
    }

    /** J5: long press → Да (readable on its button) removes the channel and its programmes; swipe and drag go through the adapter. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void removeAndReorderOnHomeList() {
        acceptPolicy();
        TestServers.store(1, "Первый канал", "perviy");
        TestServers.store(2, "Россия 1", "russia1");
        TestServers.store(3, "НТВ", "ntv");
        MainActivity main = home();
        RecyclerView list = list(main);
        // A long press asks for confirmation in a dialog; idling lays it out so the button has a
        // size and a position.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Button yes = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        View decor = dialog.getWindow().getDecorView();
        Bitmap drawn = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(drawn));
        int[] at = new int[2];
        yes.getLocationInWindow(at);
        // The background is sampled one pixel left of the button at half its height, clamped to x
        // 0.
        int background = drawn.getPixel(Math.max(at[0] - 1, 0), at[1] + yes.getHeight() / 2);
        boolean readable = false;
        // Readable means at least one pixel inside the button reaches contrast 4.5 against that
        // background; alpha is forced to 0xFF because calculateContrast rejects a translucent
        // background.
        for (int x = at[0]; x < at[0] + yes.getWidth(); x++) {
            for (int y = at[1]; y < at[1] + yes.getHeight(); y++) {
                readable |= ColorUtils.calculateContrast(drawn.getPixel(x, y) | 0xFF000000, background | 0xFF000000) >= 4.5;
            }
        }
        assertTrue(readable);
        yes.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Deleting the position-1 channel shifts the rest up, so Россия 1 goes from 2 to 1, and
        // its programmes go with it.
        assertEquals(Arrays.asList("Россия 1", "НТВ"), storedNames());
        Realm realm = Realm.getDefaultInstance();
        assertEquals(0, realm.where(Program.class).equalTo("nameChannel", "Первый канал").findAll().size());
        assertEquals(1, realm.where(ChannelItem.class).equalTo("searchName", "russia1").findFirst().getPosition());
        realm.close();

        ItemAdapter adapter = (ItemAdapter) list.getAdapter();
        // Moving row 0 to row 1 changes both the stored order and the adapter: [Россия 1, НТВ]
        // becomes [НТВ, Россия 1].
        adapter.moveItem(0, 1);
        assertEquals(Arrays.asList("НТВ", "Россия 1"), storedNames());
        assertEquals("НТВ", ((ChannelItem) adapter.getItems().get(0)).getName());
        adapter.removeItem(1);
        assertEquals(Arrays.asList("НТВ"), storedNames());
        assertEquals(1, adapter.getItemCount());

        // Removal from a search result: gone from it, and from the next search.
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menuSearch).getActionView();
        // The filtered list shows only НТВ, so position 0 is the row deleted.
        search.setQuery("нтв", false);
        list(main).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
        search.setQuery("", false);
        // Still empty after clearing the query: the deleted channel does not return to the full
        // list.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** J6: the help item shows the screen's text; the menu opens the screens nothing else starts. */
    @Test
    public void helpAndMenuNavigation() {
        acceptPolicy();
        MainActivity main = home();
        shadowOf(main).clickMenuItem(R.id.action_help);
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) help.findViewById(android.R.id.message)).getText().toString().contains("свайп"));
        // Each pair is a menu item id and the activity it must start; Object[][] holds both, hence
        // the casts.
        Object[][] items = {{R.id.action_settings, SettingActivity.class}, {R.id.action_preferences, PreferencesActivity.class},
                {R.id.action_reminders, RemindListActivity.class}, {R.id.action_reminder_provider, ChangeReminderActivity.class},
                {R.id.action_delete_channels, DeleteChannelActivity.class}, {R.id.action_movies, MoviesActivity.class}};
        for (Object[] item : items) {
            shadowOf(main).clickMenuItem((Integer) item[0]);
            // getNextStartedActivity consumes the intent, so each pass reads only what its own
            // click started.
            assertEquals(((Class<?>) item[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** J7: ticked channels are downloaded, stored with their programmes, and their names sent to the server. */
    @Test
    public void addChannelsStoresTickedOnesAndSyncs() {
        acceptPolicy();
        MirTvApp.getPreferences().setUserUuid("user-1");
        AddChannelActivity add = Robolectric.buildActivity(AddChannelActivity.class).setup().get();
        RecyclerView list = add.findViewById(R.id.recycler_view);
        // The channel list loads asynchronously; the server offers four channels.
        TestServers.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Counting saved lists before the tap lets the wait and get(saved) pick out exactly this
        // tap's list.
        int saved = TestServers.channels.savedLists.size();
        add.findViewById(R.id.btnWithText).performClick();
        TestServers.idleUntil(() -> TestServers.channels.savedLists.size() > saved);
        // Compared as sets, since only membership is asserted.
        assertEquals(new java.util.HashSet<>(Arrays.asList("Первый канал", "НТВ")), new java.util.HashSet<>(storedNames()));
        String sent = TestServers.channels.savedLists.get(saved);
        assertTrue(sent.contains("perviy") && sent.contains("ntv") && sent.contains("user-1"));
        // Programmes are read only after the button reaches 100.
        TestServers.idleUntil(() -> ((CircularProgressButton) add.findViewById(R.id.btnWithText)).getProgress() == 100);
        Realm realm = Realm.getDefaultInstance();
        assertTrue(realm.where(ChannelItem.class).equalTo("searchName", "ntv").findFirst().getListProgram().size() > 0);
        realm.close();
    }

    /** J8: the unticked channels go with their programmes, positions renumbered. */
    @Test
    public void bulkDeleteKeepsTickedChannels() {
        TestServers.store(1, "Первый канал", "perviy");
        TestServers.store(2, "Россия 1", "russia1");
        TestServers.store(3, "НТВ", "ntv");
        DeleteChannelActivity delete = Robolectric.buildActivity(DeleteChannelActivity.class).setup().get();
        RecyclerView list = delete.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Clicking the row at position 1 (Россия 1) makes it the channel that is deleted, while
        // the other two stay.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        delete.findViewById(R.id.btnWithText).performClick();
        assertEquals(Arrays.asList("Первый канал", "НТВ"), storedNames());
        Realm realm = Realm.getDefaultInstance();
        assertEquals(0, realm.where(Program.class).equalTo("nameChannel", "Россия 1").findAll().size());
        // НТВ moves from position 3 to 2, closing the gap.
        assertEquals(2, realm.where(ChannelItem.class).equalTo("searchName", "ntv").findFirst().getPosition());
        realm.close();
        // The activity finishes on its own after a delay, which three seconds of looper time
        // covers.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(delete.isFinishing());
    }
}

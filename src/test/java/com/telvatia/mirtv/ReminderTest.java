/*
 * Robolectric tests that drive reminders end to end: ReminderObj rows saved in Realm, the
 * schedule, list and programme-card screens, and the alarm, WorkManager and android-job
 * schedulers. Each test then checks the stored status, the posted notifications and the next alarm
 * the shadow AlarmManager holds. setUp starts TestServers and moves the default time zone so local
 * time falls between noon and one; tearDown puts the saved zone back. The helpers are shared by
 * all tests. fire also stores the service it starts in a field, so the stopped-service check must
 * come after a fire call.
 */
package com.telvatia.mirtv;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dd.CircularProgressButton;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.telvatia.mirtv.activities.reminder.ChangeReminderActivity;
import com.telvatia.mirtv.details.ProgramListFragment;
import com.telvatia.mirtv.retrofit.ReminderObj;
import com.telvatia.mirtv.services.remind.RemindScheduler;
import com.telvatia.mirtv.services.remind.alarm.AlarmRemindScheduler;
import com.telvatia.mirtv.services.remind.job.JobRemindScheduler;
import com.telvatia.mirtv.services.remind.work.WorkRemindScheduler;
import com.telvatia.mirtv.utils.ReminderManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reminders: add (J11), list (J12), fire through each scheduler (J13), provider (J14), marked rows (J15). */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * One minute in milliseconds; every start and lead time below is a multiple of it.
     */
    static final long MIN = 60_000;
    private final TimeZone zone = TimeZone.getDefault();
    private Context app;

    @Before
    public void setUp() {
        // Runs before the app context is read, so every screen built later in the test sees the
        // same server setup.
        TestServers.start();
        app = RuntimeEnvironment.getApplication();
        // Local noon, so "now + an hour or so" stays on today's schedule page whenever the test runs.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Worked examples: at 03:xx UTC the zone becomes GMT+9, and at 20:xx UTC it becomes GMT-8,
        // both giving local 12:xx. The range is GMT+12 at UTC 0 down to GMT-11 at UTC 23. %+d
        // always writes the sign, and GMT+0 comes out at UTC noon.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.ROOT, "GMT%+d", 12 - hour)));
    }

    @After
    public void tearDown() {
        // Without this, later tests in the same JVM would inherit the shifted zone.
        TimeZone.setDefault(zone);
    }

    /** J11, J15: tapping a later programme's time stores a reminder, says so, and marks the row. */
    @Test
    public void tapOnTimeAddsReminderAndMarksRow() {
        // commit() writes synchronously, so the schedule built below already reads the
        // colour-marking setting.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.key_show_remind_program_another_color), true).commit();
        // Given local noon, the start lands between 12:40 and 13:39, on today's page. It is 40
        // minutes ahead, beyond the default 10-minute lead, so the add is accepted.
        long start = System.currentTimeMillis() + 40 * MIN;
        // The programmes before and after the target give the schedule unmarked neighbours; the
        // later one is the control for the colour check at the end.
        TestServers.store(1, "Первый канал", "perviy", TestServers.program(start - 60 * MIN, "Утро"),
                TestServers.program(start, "Х/ф Тест"), TestServers.program(start + 60 * MIN, "Новости"));
        WatchProgramActivity schedule = Robolectric.buildActivity(WatchProgramActivity.class,
                new Intent(app, WatchProgramActivity.class).putExtra("name", "perviy")).setup().get();

        // Clicking the time view, not the whole row, is what adds the reminder.
        row(schedule, "Х/ф Тест").findViewById(R.id.time).performClick();

        assertEquals("Программа Х/ф Тест на канале Первый канал добавлена в напоминания.", dialogText());
        ReminderObj stored = Realm.getDefaultInstance().where(ReminderObj.class).findFirst();
        assertEquals("Первый канал", stored.getChannelName());
        assertEquals(start, stored.getStart());
        // Status 0 is the value the list screen shows as waiting, and 1 as done.
        assertEquals(0, stored.getStatus());
        int accent = ContextCompat.getColor(app, R.color.colorAccent);
        // The row is looked up again, because row() idles the looper first and so picks up the
        // view as redrawn after the add.
        TextView marked = row(schedule, "Х/ф Тест").findViewById(R.id.time);
        assertEquals(accent, marked.getCurrentTextColor());
        assertEquals(Typeface.BOLD, marked.getTypeface().getStyle());
        // Only the reminded row should take the accent colour; a row without a reminder must keep
        // another colour.
        TextView other = row(schedule, "Новости").findViewById(R.id.program);
        assertNotEquals(accent, other.getCurrentTextColor());
    }

    /** J12: the list shows reminders by start, scrolled to the first waiting one; delete asks, then removes it. */
    @Test
    public void reminderListShowsByStartAndDeletesAfterConfirm() {
        long now = System.currentTimeMillis();
        // Ten done reminders (status 1) starting 20 down to 11 hours ago, one hour apart: i=0
        // gives now-20h, i=9 gives now-11h.
        for (int i = 0; i < 10; i++) save(now - (20 - i) * 60 * MIN, "Было " + i, 1);
        // Saved before the earlier one, so the list order below proves sorting by start rather
        // than by insertion.
        save(now + 300 * MIN, "Позже", 0);
        ReminderObj next = save(now + 200 * MIN, "Скоро", 0);
        RemindListActivity list = Robolectric.buildActivity(RemindListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // Lets the adapter fill and the posted scroll run before positions are read.
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        // Ten past reminders plus two pending ones.
        assertEquals(12, rv.getAdapter().getItemCount());
        // The list is scrolled away from the top toward the first waiting reminder.
        assertTrue(lm.findFirstVisibleItemPosition() > 0);
        // Sorted by start, positions 0-9 hold the past ones, 10 holds the one at now+200 min and
        // 11 the one at now+300 min.
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(10);
        assertEquals("Скоро", text(holder, R.id.tv_title));
        assertEquals(new SimpleDateFormat("HH:mm").format(next.getStart()), text(holder, R.id.tv_amount));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(next.getStart()), text(holder, R.id.tv_date));
        assertEquals("ожидается", text(holder, R.id.tv_status));
        assertEquals("выполнен", text(rv.findViewHolderForAdapterPosition(9), R.id.tv_status));
        assertNotNull(((ImageView) holder.itemView.findViewById(R.id.img_card)).getDrawable());
        // The alarm is armed for the earliest pending start minus the default 10-minute lead, so
        // now+190 min.
        assertEquals(next.getStart() - 10 * MIN, nextAlarm().getTriggerAtMs());

        holder.itemView.findViewById(R.id.img_status).performClick();
        // The confirmation dialog appears only after a delay, so 400 ms of looper time is run
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Twelve rows less the deleted one.
        assertEquals(11, rv.getAdapter().getItemCount());
        assertNull(ReminderObj.getRemindObjById(next.getId()));
        // With the now+200 reminder gone, the alarm moves to the next pending one: now+300 min
        // minus 10 min gives now+290 min.
        assertEquals(now + 290 * MIN, nextAlarm().getTriggerAtMs());
    }

    /** J13, default provider: the alarm fires the service, which posts the notice, marks it done and arms the next. */
    @Test
    public void alarmFiresNotificationAndArmsNext() {
        Uri ringtone = Uri.parse("content://media/internal/audio/media/1");
        // Registers the ringtone URI with ShadowMediaPlayer, with a 1000 ms duration and no
        // preparation delay, so the player can start at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, ringtone), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Keeps every MediaPlayer the service creates, so the test can check that the first one is
        // playing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.key_notifications_new_message_ringtone), ringtone.toString()).commit();
        // The first alarm therefore falls at now+50 min, and the second reminder starts an hour
        // after the first.
        long start = System.currentTimeMillis() + 60 * MIN;
        ReminderObj first = save(start, "Новости", 0);
        ReminderObj second = save(start + 60 * MIN, "Кино", 0);
        // The first reminder's alarm, because it starts earlier.
        ShadowAlarmManager.ScheduledAlarm alarm = nextAlarm();
        assertEquals(start - 10 * MIN, alarm.getTriggerAtMs());

        // fire also runs the service, the way the system would deliver the alarm.
        fire(alarm);

        Notification n = shadowOf(notificationManager()).getAllNotifications().get(0);
        assertEquals("Первый канал", shadowOf(n).getContentTitle());
        // The notification text joins the programme title with the start date as dd/MM/yyyy and
        // the time as HH:mm.
        assertEquals("Новости начнется " + new SimpleDateFormat("dd/MM/yyyy").format(start) + " в "
                + new SimpleDateFormat("HH:mm").format(start), shadowOf(n).getContentText());
        assertEquals(R.drawable.alarm, n.getSmallIcon().getResId());
        // service was set by fire; the service stops itself once its work is done.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNotNull(n.getLargeIcon());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertTrue(players.get(0).isPlaying());
        // Before auto-delete is turned on, a fired reminder is kept and only its status moves to
        // 1.
        assertEquals(1, ReminderObj.getRemindObjById(first.getId()).getStatus());
        // After firing, the service arms the alarm for the next pending reminder.
        assertEquals(second.getStart() - 10 * MIN, nextAlarm().getTriggerAtMs());

        // From here a fired reminder should be removed instead of marked done.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.key_auto_delete_remind_program), true).commit();
        fire(nextAlarm());
        // The first notification stays, so there are two in all.
        assertEquals(2, shadowOf(notificationManager()).size());
        assertNull(ReminderObj.getRemindObjById(second.getId()));
        // With no pending reminder left, no alarm is scheduled and peekNextScheduledAlarm returns
        // null.
        assertNull(nextAlarm());
    }

    /** J14, J13 "Neo": the chosen provider is stored after confirmation, reminders go, and WorkManager fires the next one. */
    @Test
    public void chosenProviderClearsRemindersAndWorkManagerFires() {
        // An existing reminder, to show that switching provider removes stored reminders.
        save(System.currentTimeMillis() + 60 * MIN, "Старое", 0);
        ChangeReminderActivity screen = Robolectric.buildActivity(ChangeReminderActivity.class).setup().get();
        // With nothing saved yet, the Trinity button starts out checked.
        assertTrue(((RadioButton) screen.findViewById(R.id.remind_trinity)).isChecked());

        screen.findViewById(R.id.remind_neo).performClick();
        // Saving asks for confirmation first; nothing changes until the positive button is
        // pressed.
        screen.findViewById(R.id.btnSaveChangeRemind).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The extra second lets delayed work finish: the progress button reaching 100 and the
        // screen closing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("Neo", MirTvApp.getPreferences().getReminderProvider());
        assertTrue(Realm.getDefaultInstance().where(ReminderObj.class).findAll().isEmpty());
        assertEquals(100, ((CircularProgressButton) screen.findViewById(R.id.btnSaveChangeRemind)).getProgress());
        assertTrue(screen.isFinishing());

        // The start is 10 min 2 s ahead, so with the 10-minute lead the work is due about two
        // seconds from now.
        ReminderObj reminder = save(System.currentTimeMillis() + 10 * MIN + 2000, "Новости", 0);
        // Each round advances the main looper by 500 ms, until WorkManager has posted the
        // notification.
        TestServers.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(notificationManager()).size() == 1;
        });
        assertEquals("Первый канал", shadowOf(shadowOf(notificationManager()).getAllNotifications().get(0)).getContentTitle());
        // The status change is polled separately, so the check does not depend on it being written
        // when the notification shows.
        TestServers.idleUntil(() -> ReminderObj.getRemindObjById(reminder.getId()).getStatus() == 1);

        // A saved provider that no button shows: confirming changes nothing.
        MirTvApp.getPreferences().setReminderProvider("Oracle");
        // A fresh screen reads the unknown provider; it is saved and confirmed like a real change.
        Robolectric.buildActivity(ChangeReminderActivity.class).setup().get().findViewById(R.id.btnSaveChangeRemind).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Oracle", MirTvApp.getPreferences().getReminderProvider());
        // The reminder survives, showing that the clearing step did not run either.
        assertNotNull(ReminderObj.getRemindObjById(reminder.getId()));
    }

    /** J13 "Morpheus": an exact android-job fires the reminder; a deleted reminder's job stays silent for the one that took its id. */
    @Test
    public void androidJobFiresOnlyItsOwnReminder() throws Exception {
        // android-job keeps one JobManager per JVM, bound to the app of the test that made it: start this app again.
        java.lang.reflect.Method destroy = JobManager.class.getDeclaredMethod("destroy");
        // destroy is not public, so reflection must lift the access check before invoking it.
        destroy.setAccessible(true);
        destroy.invoke(JobManager.instance());
        ((MirTvApp) app).onCreate();
        // This provider name selects JobRemindScheduler, as the last test checks.
        MirTvApp.getPreferences().setReminderProvider("Morpheus");
        long start = System.currentTimeMillis() + 60 * MIN;
        // The reminder is deleted right after saving, so its job stays scheduled while the next
        // save reuses its id.
        save(start, "Удалено", 0).delete();
        ReminderObj reminder = save(start + 60 * MIN, "Новости", 0);
        ShadowAlarmManager.ScheduledAlarm stale = nextAlarm();
        // android-job arms on elapsed realtime: start-10 min is about 50 minutes from now, with
        // one second of tolerance.
        assertEquals(SystemClock.elapsedRealtime() + 50 * MIN, stale.getTriggerAtMs(), 1000);

        // fire returns the job id the service intent carries, which identifies the stale job.
        int staleJob = fire(stale);
        // Waits for that job to finish, so the silence checked next is not just a job still
        // running.
        TestServers.idleUntil(() -> {
            Job job = JobManager.instance().getJob(staleJob);
            return job != null && job.isFinished();
        });
        // The stale job posts nothing, although a reminder with the same id now exists.
        assertEquals(0, shadowOf(notificationManager()).size());

        // The new reminder starts an hour later, so its alarm is the stale trigger plus 60
        // minutes.
        assertEquals(stale.getTriggerAtMs() + 60 * MIN, nextAlarm().getTriggerAtMs(), 1000);
        fire(nextAlarm());
        TestServers.idleUntil(() -> shadowOf(notificationManager()).size() == 1);
        // The job for the live reminder both notifies and marks the reminder done.
        assertEquals(1, ReminderObj.getRemindObjById(reminder.getId()).getStatus());
    }

    /** J11 rules, on the card and through ReminderManager: duplicates and programmes already on. */
    @Test
    public void addReminderRefusesDuplicatesRunningAndInsideLeadTime() {
        // An hour ahead, well outside the 10-minute lead, so the first add is allowed.
        long start = System.currentTimeMillis() + 60 * MIN;
        TestServers.store(1, "Первый канал", "perviy", TestServers.program(start, "Новости"));
        ProgramItemActivity card = Robolectric.buildActivity(ProgramItemActivity.class, new Intent(app, ProgramItemActivity.class)
                .putExtra("channelName", "perviy").putExtra("programName", "Новости").putExtra("programStart", start)).setup().get();
        card.findViewById(R.id.btn_remember).performClick();
        assertEquals("Программа Новости на канале Первый канал добавлена в напоминания.", dialogText());
        // A second tap on the same programme is refused with the duplicate message.
        card.findViewById(R.id.btn_remember).performClick();
        assertEquals("Программа Новости на канале Первый канал уже присутствует в напоминаниях.", dialogText());

        ReminderManager manager = new ReminderManager(card);
        // Same channel and start but another title is still a duplicate, so the title is not part
        // of the match; addReminder returns false when it refuses.
        assertFalse(manager.addReminder(start, "Другое название", "perviy"));
        assertEquals("Программа Другое название на канале Первый канал уже присутствует в напоминаниях.", dialogText());
        // A start one minute in the past counts as already running and is refused with its own
        // message.
        assertFalse(manager.addReminder(System.currentTimeMillis() - MIN, "Идёт", "perviy"));
        assertEquals("Программа уже идет, нет смысла добавлять в напоминания.", dialogText());
        // Only the first add reached Realm.
        assertEquals(1, Realm.getDefaultInstance().where(ReminderObj.class).findAll().size());

        ProgramItemActivity unknown = Robolectric.buildActivity(ProgramItemActivity.class, new Intent(app, ProgramItemActivity.class)
                .putExtra("channelName", "nope").putExtra("programName", "Новости").putExtra("programStart", start + 60 * MIN)).setup().get();
        // A card for a search name no channel uses adds nothing.
        unknown.findViewById(R.id.btn_remember).performClick();
        assertEquals(1, Realm.getDefaultInstance().where(ReminderObj.class).findAll().size());
    }

    /** New ids follow every stored reminder; the alarm goes to the earliest pending one at start minus the lead; the provider picks the scheduler. */
    @Test
    public void nextIdEarliestPendingAndProviderChoice() {
        long now = System.currentTimeMillis();
        // Ids follow the save order 1, 2, 3, so the third reminder saved gets id 3.
        ReminderObj done = save(now + 100 * MIN, "Выполнено", 1);
        save(now + 300 * MIN, "Позже", 0);
        ReminderObj earliest = save(now + 200 * MIN, "Раньше", 0);
        assertEquals(3, earliest.getId());
        assertEquals(1, ReminderObj.getRemindObjById(done.getId()).getStatus());
        // The done reminder at now+100 min is skipped; the earliest pending one is at now+200 min,
        // so the trigger is now+190 min.
        assertEquals(earliest.getStart() - 10 * MIN, nextAlarm().getTriggerAtMs());
        // The lead is stored as text; saving a reminder again arms the alarm with the new value,
        // giving now+170 min.
        MirTvApp.getPreferences().setReminderTime("30");
        earliest.save();
        assertEquals(earliest.getStart() - 30 * MIN, nextAlarm().getTriggerAtMs());

        // Trinity and Smith both map to the alarm scheduler.
        String[] providers = {"Neo", "Morpheus", "Trinity", "Smith"};
        Class<?>[] schedulers = {WorkRemindScheduler.class, JobRemindScheduler.class, AlarmRemindScheduler.class, AlarmRemindScheduler.class};
        for (int i = 0; i < providers.length; i++) {
            MirTvApp.getPreferences().setReminderProvider(providers[i]);
            assertEquals(schedulers[i], RemindScheduler.create().getClass());
        }
    }

    /**
     * Fills a fixed channel and image, then save() stores the reminder and rearms the alarm, which
     * tests read through nextAlarm. The returned object supplies getId and getStart.
     */
    static ReminderObj save(long start, String title, int status) {
        ReminderObj reminder = new ReminderObj();
        reminder.setChannelName("Первый канал");
        reminder.setStart(start);
        reminder.setProgram(title);
        reminder.setImg("ch_1");
        reminder.setStatus(status);
        reminder.save();
        return reminder;
    }

    /** The schedule row showing the title, on any created day page. */
    static android.view.View row(WatchProgramActivity activity, String title) {
        // Idles first, so pending fragment and adapter work is applied before the search.
        shadowOf(Looper.getMainLooper()).idle();
        // Checks every day page the fragment manager holds, skipping other fragments and pages
        // with no view yet.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof ProgramListFragment) || f.getView() == null) continue;
            RecyclerView rv = f.getView().findViewById(R.id.program_list);
            // Only rows attached to the RecyclerView are searched; a title that is not laid out
            // ends in the AssertionError.
            for (int i = 0; i < rv.getChildCount(); i++) {
                TextView program = rv.getChildAt(i).findViewById(R.id.program);
                if (title.equals(program.getText().toString())) return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Reads the message view of the most recently shown dialog; tests call it right after the
     * action that raised it.
     */
    static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    ShadowAlarmManager.ScheduledAlarm nextAlarm() {
        // Returns the earliest scheduled alarm, or null when none is left, which the auto-delete
        // check relies on.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The service built by the last fire call, kept so a test can check that it stopped itself.
     */
    private Service service;

    /** Fires the alarm and runs the service it starts, as the system would; returns the intent's job id extra. */
    @SuppressWarnings("unchecked")
    int fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        // Sends the alarm's PendingIntent, then idles so the start request is recorded.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        try {
            // Robolectric only records started services, so the class named in the intent is built
            // here, created and given onStartCommand with flags 0 and start id 1.
            service = Robolectric.buildService((Class<Service>) Class.forName(started.getComponent().getClassName()), started)
                    .create().startCommand(0, 1).get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // -1 when the intent carries no job id, as for services not started through android-job.
        return started.getIntExtra("EXTRA_JOB_ID", -1);
    }
}

/*
 * Robolectric tests of app plumbing. The two Application subclasses write a JSON database file
 * before super.onCreate, so the startup migration runs on it, and storedClasses reads the result
 * back, requiring version 3. The other tests check analytics entries in FirebaseAnalytics.events,
 * the interstitial limit from countAdd, offline answers of the cached TMDb service, and Glide's
 * URL loader. TestServers.start() runs before each test.
 */
package com.telvatia.mirtv;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.appodeal.ads.Appodeal;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telvatia.mirtv.retrofit.ChannelItem;
import com.telvatia.mirtv.retrofit.VersionAppItem;
import com.telvatia.mirtv.retrofit.tmdb.actor.Actor;
import com.telvatia.mirtv.utils.ApiException;
import com.telvatia.mirtv.utils.MirTvApi;
import com.telvatia.mirtv.utils.RetrofitClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J27-J29, J31: database migration, analytics, the interstitial limit, the TMDb cache and Glide's loader. */
@RunWith(RobolectricTestRunner.class)
public class PlumbingTest {

    /** A schema-2 database: a channel with its old description list, programmes, descriptions and a reminder. */
    static final String SCHEMA_2 = "{'version':2,'nextKey':5,'classes':{"
            + "'ChannelItem':{'fields':{'id':'int','name':'String','searchName':'String','timeUpdate':'long',"
            + "'listProgram':'RealmList','listDesc':'RealmList'},'rows':[{'@k':1,'id':1,'name':'Первый канал',"
            + "'searchName':'perviy','timeUpdate':5,'listProgram':[2],'listDesc':[3]}]},"
            + "'Program':{'fields':{'start':'long','program':'String','desc':'String'},'rows':[{'@k':2,'start':1,'program':'Новости','desc':'d'}]},"
            + "'Desc':{'fields':{'text':'String'},'rows':[{'@k':3,'text':'d'}]},"
            + "'ReminderObj':{'fields':{'id':'long','program':'String'},'primaryKey':'id','rows':[{'@k':4,'id':7,'program':'Новости'}]}}}";

    /** The app as the manifest starts it, over a database file written before it opens it. */
    public static class Schema2App extends MirTvApp {
        /**
         * Package-private, so Schema0App can supply other file content while reusing onCreate.
         */
        String stored() {
            return SCHEMA_2;
        }

        /**
         * The file must exist before super.onCreate opens the database, or there would be nothing
         * old to migrate.
         */
        @Override
        public void onCreate() {
            try {
                Files.write(new File(getFilesDir(), "default.realm").toPath(),
                        stored().replace('\'', '"').getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                // onCreate cannot throw a checked exception, so the failure is rethrown unchecked.
                throw new UncheckedIOException(e);
            }
            super.onCreate();
        }
    }

    /** A schema-0 database: no reminders class yet. */
    public static class Schema0App extends Schema2App {
        @Override
        String stored() {
            // Sets version 0 and cuts off ReminderObj: the greedy pattern runs from
            // ",'ReminderObj'" to the end, whose }}} close that class, classes and the root, and
            // "}}" restores the last two.
            return SCHEMA_2.replace("'version':2", "'version':0").replaceAll(",'ReminderObj'.*}}}$", "}}");
        }
    }

    private static JsonObject storedClasses() throws IOException {
        // Read after startup, so this is the migrated file; version 3 means every step up to 3
        // ran.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "default.realm");
        JsonObject root = new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        assertEquals(3, root.get("version").getAsInt());
        return root.getAsJsonObject("classes");
    }

    @Before
    public void setUp() {
        TestServers.start();
    }

    /** J27: a schema-2 file loses descriptions and programmes, the channel's listDesc, and gets timeUpdate 0. */
    @Test
    @Config(application = Schema2App.class)
    public void schema2DatabaseIsMigratedOnStart() throws IOException {
        // Step 2 to 3: Desc goes, Program loses all rows and its desc field, the channel loses
        // listDesc in fields and row, and the reminder stays.
        JsonObject classes = storedClasses();
        assertFalse(classes.has("Desc"));
        assertEquals(0, classes.getAsJsonObject("Program").getAsJsonArray("rows").size());
        assertFalse(classes.getAsJsonObject("Program").getAsJsonObject("fields").has("desc"));
        JsonObject channel = classes.getAsJsonObject("ChannelItem");
        assertFalse(channel.getAsJsonObject("fields").has("listDesc"));
        assertFalse(channel.getAsJsonArray("rows").get(0).getAsJsonObject().has("listDesc"));
        assertEquals(1, classes.getAsJsonObject("ReminderObj").getAsJsonArray("rows").size());

        // Through Realm: searchName survives, timeUpdate drops from 5 to 0, and the programme list
        // is empty because those rows are gone.
        ChannelItem stored = Realm.getDefaultInstance().where(ChannelItem.class).findFirst();
        assertEquals("perviy", stored.getSearchName());
        assertEquals(0, stored.getTimeUpdate());
        assertTrue(stored.getListProgram().isEmpty());
    }

    /** J27 steps 0-1 and 1-2: a schema-0 file gains the ReminderObj class, keyed by id, then takes step 2-3. */
    @Test
    @Config(application = Schema0App.class)
    public void schema0DatabaseGainsRemindersAndTakesEveryStep() throws IOException {
        JsonObject classes = storedClasses();
        JsonObject reminders = classes.getAsJsonObject("ReminderObj");
        assertEquals("id", reminders.get("primaryKey").getAsString());
        // The field name is the failure message, so a failure names the missing field.
        for (String field : new String[]{"id", "start", "program", "channelName", "status", "jobId", "img"})
            assertTrue(field, reminders.getAsJsonObject("fields").has(field));
        // No Desc and timeUpdate 0 show the file also took step 2 to 3.
        assertFalse(classes.has("Desc"));
        assertEquals(0, classes.getAsJsonObject("ChannelItem").getAsJsonArray("rows").get(0).getAsJsonObject().get("timeUpdate").getAsLong());
    }

    /** J28: opening the home list and tapping a channel record "Action" events. */
    @Test
    public void homeListRecordsAnalyticsEvents() {
        MirTvApp.getPreferences().setPolicyAccepted(true);
        TestServers.store(1, "Первый канал", "perviy");
        // Cleared after store, so only events from opening the home screen count.
        FirebaseAnalytics.events.clear();

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Entries are whole "Action Bundle[...]" strings, and the list is printed on failure.
        assertTrue(FirebaseAnalytics.events.toString(), FirebaseAnalytics.events.contains("Action Bundle[{some_action=app_opened}]"));
        RecyclerView list = home.findViewById(R.id.rl_main);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // The tap is logged with the searchName perviy, not the display name, after the 700 ms
        // idle runs what the tap posted.
        assertTrue(FirebaseAnalytics.events.toString(), FirebaseAnalytics.events.contains("Action Bundle[{open_program=perviy}]"));
    }

    /** J29: with ads on and countAdd 2, three requests show two interstitials; none while nothing is loaded. */
    @Test
    public void interstitialsStopAtTheServersCount() {
        Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        VersionAppItem version = new Gson().fromJson("{\"showAdd\":true,\"countAdd\":2}", VersionAppItem.class);
        MirTvApp.getPreferences().setPolicyAccepted(true);
        MirTvApp.setVersionAppItem(version, activity, activity);
        AdManager ads = MirTvApp.getAdManager();
        FirebaseAnalytics.events.clear();

        // With adTypes 0 nothing is loaded, so this call shows nothing.
        Appodeal.adTypes = 0;
        ads.showInterstitial();
        Appodeal.adTypes = Appodeal.INTERSTITIAL;
        // Three calls give two show_add events at countAdd 2; had the unloaded call above used up
        // a show, only one would appear.
        for (int i = 0; i < 3; i++) ads.showInterstitial();
        assertEquals(2, Collections.frequency(FirebaseAnalytics.events, "Action Bundle[{some_action=show_add}]"));
    }

    /** J31: offline, the TMDb cache service answers what it fetched online and raises ApiException on a miss. */
    @Test
    public void tmdbCacheAnswersOfflineAndGlideUsesOkHttp() {
        MirTvApi tmdb = RetrofitClient.getTmdbCacheService();
        String key = RuntimeEnvironment.getApplication().getString(R.string.tmdb_api_key);
        // Fetched online first, so the cache holds actor 1003 for exactly these parameters.
        Actor online = tmdb.getActor(1003, key, "images", "ru-RU").toBlocking().first();

        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Only the active network is set, which the next line shows is enough for the monitor to
        // report offline.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(MirTvApp.getNetworkMonitor().isConnected());
        assertEquals(online.getName(), tmdb.getActor(1003, key, "images", "ru-RU").toBlocking().first().getName());
        try {
            // Page 99 was never fetched, so this is a cache miss; fail() throws AssertionError,
            // which the catch below does not take.
            tmdb.getActorTaggedImages(1003, key, 99, "ru-RU").toBlocking().first();
            fail();
        } catch (RuntimeException e) {
            // The blocking call throws a RuntimeException whose cause must be the ApiException,
            // printed on failure.
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof ApiException);
        }

        // The first model loader for a GlideUrl must be OkHttp's, so image URLs load through
        // OkHttp.
        assertTrue(Glide.get(RuntimeEnvironment.getApplication()).getRegistry()
                .getModelLoaders(new GlideUrl("http://127.0.0.1/api/img/1.gif")).get(0) instanceof OkHttpUrlLoader);
    }
}

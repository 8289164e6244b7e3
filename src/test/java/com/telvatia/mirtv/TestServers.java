/*
 * Starts the channel and TMDb servers once for the whole test run and publishes their URLs as the
 * system properties mirtv.serverUrl and mirtv.tmdbUrl, keeping both servers in static fields so
 * tests can edit their data. store builds a channel with programmes, given or fetched through
 * ChannelRepository, and copies it into the default Realm. program makes a current-week programme,
 * idleUntil drives the main looper until a condition holds, and next turns the intent an activity
 * started into a set-up activity.
 */
package com.telvatia.mirtv;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.telvatia.mirtv.network.ChannelRepository;
import com.telvatia.mirtv.retrofit.ChannelItem;
import com.telvatia.mirtv.retrofit.Program;
import com.telvatia.mirtv.utils.WeekEpochCalculator;

import java.io.IOException;
import java.util.Arrays;

import io.realm.Realm;

import standin.ChannelServer;
import standin.TmdbServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the two server stand-ins once and points the app at them; helpers to let the app run.
 */
public class TestServers {
    public static ChannelServer channels;
    public static TmdbServer tmdb;

    public static synchronized void start() {
        // start runs from every @Before and from store, so only the first call creates servers;
        // synchronized keeps two threads from creating two pairs.
        if (channels != null) return;
        try {
            channels = new ChannelServer(0);
            tmdb = new TmdbServer(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("mirtv.serverUrl", channels.url());
        System.setProperty("mirtv.tmdbUrl", tmdb.url());
    }

    /** Stores a channel with the given programmes, or with the channel stand-in's when none are given. */
    public static ChannelItem store(int position, String name, String searchName, Program... programs) {
        start();
        ChannelItem channel = new ChannelItem();
        channel.setId(position);
        channel.setPosition(position);
        channel.setName(name);
        channel.setSearchName(searchName);
        channel.setImg("ch_" + position);
        // With no programmes passed, the channel server's list for searchName is fetched, blocking
        // for its single answer; splashOver relies on this by passing none.
        for (Program program : programs.length > 0 ? Arrays.asList(programs)
                : new ChannelRepository().getProgram(searchName).toBlocking().single().getProgram()) {
            program.setNameChannel(name);
            channel.getListProgram().add(program);
        }
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The returned channel is the unmanaged object built here, not the managed copy that
        // copyToRealm makes.
        realm.copyToRealm(channel);
        realm.commitTransaction();
        realm.close();
        return channel;
    }

    /** A programme of the current week. */
    public static Program program(long start, String title) {
        Program program = new Program();
        program.setStart(start);
        program.setProgram(title);
        program.setWeek(new WeekEpochCalculator().getWeekEpoch());
        return program;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void idleUntil(java.util.function.BooleanSupplier condition) {
        // The condition is checked before each idle, so one that already holds returns at once
        // without running the looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The pause gives other threads time to post results before the next idle runs
                // them.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Opens the activity that the given one started last. */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        // getNextStartedActivity consumes the intent, unlike the peek used in wait conditions, so
        // one start cannot be taken twice.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("expected " + cls.getSimpleName() + ", got " + intent);
        return Robolectric.buildActivity(cls, intent).setup();
    }
}

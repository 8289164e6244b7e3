package com.telvatia.mirtv;

import androidx.recyclerview.widget.RecyclerView;

import com.telvatia.mirtv.retrofit.ChannelItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestServers.start();
    }

    /** J1: the splash refreshes a stored channel whose server timeUpdate is newer, then opens the home list. */
    @Test
    public void splashRefreshesStaleChannelsAndOpensHome() {
        Realm realm = Realm.getDefaultInstance();
        ChannelItem stored = new ChannelItem();
        stored.setName("Первый канал");
        stored.setSearchName("perviy");
        stored.setImg("ch_1");
        stored.setTimeUpdate(1);
        stored.setId(1);
        stored.setPosition(1);
        realm.beginTransaction();
        realm.copyToRealm(stored);
        realm.commitTransaction();

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        TestServers.idleUntil(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        ChannelItem refreshed = realm.where(ChannelItem.class).equalTo("searchName", "perviy").findFirst();
        assertEquals(1000, refreshed.getTimeUpdate());
        assertTrue(refreshed.getListProgram().size() > 0);
        realm.close();

        MainActivity main = TestServers.next(splash.get(), MainActivity.class).get();
        RecyclerView list = main.findViewById(R.id.rl_main);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** A stored channel as new as the server's is kept as it is. */
    @Test
    public void splashKeepsUpToDateChannels() {
        ChannelItem stored = TestServers.store(1, "НТВ", "ntv");
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        ChannelItem managed = realm.where(ChannelItem.class).findFirst();
        managed.setTimeUpdate(1000);
        managed.getListProgram().clear();
        realm.commitTransaction();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        TestServers.idleUntil(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        assertEquals(0, realm.where(ChannelItem.class).findFirst().getListProgram().size());
        realm.close();
    }
}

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

    /** Stores "perviy" with the given server timeUpdate and no programmes, then runs the splash until it opens the next screen. */
    private static SplashActivity splashOver(long timeUpdate) {
        TestServers.store(1, "Первый канал", "perviy");
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        ChannelItem stored = realm.where(ChannelItem.class).findFirst();
        stored.setTimeUpdate(timeUpdate);
        stored.getListProgram().clear();
        realm.commitTransaction();
        realm.close();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        TestServers.idleUntil(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        return splash.get();
    }

    /** J1: the splash refreshes a stored channel whose server timeUpdate is newer, then opens the home list. */
    @Test
    public void splashRefreshesStaleChannelsAndOpensHome() {
        SplashActivity splash = splashOver(1);
        Realm realm = Realm.getDefaultInstance();
        ChannelItem refreshed = realm.where(ChannelItem.class).equalTo("searchName", "perviy").findFirst();
        assertEquals(1000, refreshed.getTimeUpdate());
        assertTrue(refreshed.getListProgram().size() > 0);
        realm.close();

        MainActivity main = TestServers.next(splash, MainActivity.class).get();
        RecyclerView list = main.findViewById(R.id.rl_main);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** A stored channel as new as the server's is kept as it is. */
    @Test
    public void splashKeepsUpToDateChannels() {
        splashOver(1000);
        Realm realm = Realm.getDefaultInstance();
        assertEquals(0, realm.where(ChannelItem.class).findFirst().getListProgram().size());
        realm.close();
    }
}

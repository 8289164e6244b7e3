/*
 * Application singleton that sets up shared services at process start: Realm with schema version 3
 * and a migration as the default configuration, analytics, a network monitor with its receiver,
 * settings, a job manager with the reminder job creator, and extra Glide components. Static
 * accessors read these through the instance field assigned in onCreate, so they can be used only
 * after onCreate has run. It also holds the latest version item and an ad manager whose existence
 * follows that item and policy acceptance.
 */
package com.telvatia.mirtv;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDexApplication;
import androidx.work.Configuration;

import com.bumptech.glide.Glide;

import com.evernote.android.job.JobManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telvatia.mirtv.connectivity.NetworkMonitor;
import com.telvatia.mirtv.retrofit.VersionAppItem;
import com.telvatia.mirtv.services.remind.job.ReminderJobCreator;
import com.telvatia.mirtv.utils.CustomGlideModule;
import com.telvatia.mirtv.utils.DatabaseMigration;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class MirTvApp extends MultiDexApplication implements Configuration.Provider {
    private static MirTvApp instance;
    private AdManager adManager;
    private SettingsPrefs preferences;
    private NetworkMonitor networkMonitor;
    private FirebaseAnalytics analytics;
    private VersionAppItem versionAppItem;

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
        RealmConfiguration realmConfig = new RealmConfiguration.Builder()
                .schemaVersion(3L)
                .migration(new DatabaseMigration())
                .build();
        Realm.setDefaultConfiguration(realmConfig);
        // Opens a Realm instance with this configuration during start-up.
        Realm.getInstance(realmConfig);
        analytics = FirebaseAnalytics.getInstance(this);
        // Assigned before the network monitor and preferences are built, so accessors return null
        // for those until the lines below have run.
        instance = this;
        networkMonitor = new NetworkMonitor(getApplicationContext());
        networkMonitor.registerReceiver();
        preferences = new SettingsPrefs();

        JobManager.create(this)
                .addJobCreator(new ReminderJobCreator());
        Glide glide = Glide.get(this);
        new CustomGlideModule().registerComponents(this, glide, glide.getRegistry());
    }

    /**
     * WorkManager initialises itself on demand from this configuration.
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static NetworkMonitor getNetworkMonitor() {
        return instance.networkMonitor;
    }

    public static SettingsPrefs getPreferences() {
        return instance.preferences;
    }

    @Override
    public void onTerminate() {
        // Closes the default Realm instance and unregisters the network receiver that onCreate
        // registered.
        Realm.getDefaultInstance().close();
        networkMonitor.unregisterReceiver();
        super.onTerminate();
    }


    public static AdManager getAdManager() {
        return instance.adManager;
    }


    public static void logEvent(String paramName, String value) {
        Bundle logParams = new Bundle();
        logParams.putString(paramName, value);
        // Every event is logged under the name "Action" with one parameter; for example
        // logEvent("open_program", name) records open_program set to the channel name.
        instance.analytics.logEvent("Action", logParams);

    }

    public static void createAdManager(Context context, Activity activity) {
        instance.adManager = new AdManager(context, activity);
    }

    public static VersionAppItem getVersionAppItem() {
        return instance.versionAppItem;
    }

    /**
     * Stores the item, drops any existing ad manager, and builds a new one from the given context
     * and activity only when the item allows ads and the policy is accepted; so each call either
     * replaces the ad manager or leaves none.
     */
    public static void setVersionAppItem(VersionAppItem versionAppItem, Context context, Activity activity) {
        Log.e("MirTvApp", "setVersionAppItem");
        instance.versionAppItem = versionAppItem;
        if (getAdManager() != null) {
            instance.adManager = null;
        }
        if (MirTvApp.getVersionAppItem().isShowAdd() && getPreferences().isPolicyAccepted())
            createAdManager(context, activity);

    }
}

/*
 * Drives the splash screen. It reads the stored channels from the default Realm, fetches the
 * channel list from the repository, and then moves on to MainActivity. The fields activity, realm,
 * channels, channelList, model and subscriptions are inherited. onCreate sets activity, realm,
 * channels and subscriptions before it starts the request. finishAfterDelay is overridden so that
 * it opens MainActivity and finishes the splash right away.
 */
package com.telvatia.mirtv.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.telvatia.mirtv.MainActivity;
import com.telvatia.mirtv.network.ChannelRepository;
import com.telvatia.mirtv.retrofit.ChannelItem;
import com.telvatia.mirtv.serial.ChannelsView;

import io.realm.Realm;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SplashPresenter extends ChannelsPresenter {

    public SplashPresenter(ChannelRepository repository, ChannelsView view) {
        super(repository, view);
        Log.e("SplashPresenter", "constructor");
    }

    /**
     * Loads channels in the background. On completion it goes through saveSelectedChannels, and on
     * error it goes straight to MainActivity, so either outcome leaves the splash.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.e("SplashPresenter", "onCreate");
        subscriptions = new CompositeSubscription();

        this.activity = activity;
        this.realm = Realm.getDefaultInstance();
        // copyFromRealm returns unmanaged copies of every stored ChannelItem, read on the calling
        // thread before the network request starts.
        channels = realm.copyFromRealm(realm.where(ChannelItem.class).findAll());

        // retry(1) subscribes once more after a first error, so there are at most two attempts
        // before onError. The request runs on the io scheduler and the callbacks come on the main
        // thread, so the observer can touch the activity.
        Subscription subscription = model.getChannels()
                .retry(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ChannelItem>>() {
                    @Override
                    public void onCompleted() {
                        saveSelectedChannels(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("SplashPresenter", "error", e);
                        finishAfterDelay(1000L);
                    }

                    @Override
                    public void onNext(List<ChannelItem> items) {
                        // Each emission replaces channelList, so only the last list is in place
                        // when onCompleted calls saveSelectedChannels.
                        channelList = markSavedChannels(items);
                    }
                });

        subscriptions.add(subscription);
    }

    @Override
    protected void finishAfterDelay(long timeout) {
        Log.e("SplashPresenter", "finishAfterDelay");
        // The timeout argument is not used here; the switch to MainActivity happens at once.
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}

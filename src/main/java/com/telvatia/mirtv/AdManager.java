/*
 * Sets up Appodeal interstitial ads on construction and shows them on request, up to a limit. The
 * constructor keeps the activity and runs initAds, which configures and initializes the SDK,
 * starts an asynchronous advertising-ID lookup and registers callbacks. Only the shown callback
 * has a body: it raises interstitialShownCount. showInterstitial reads that count against
 * MirTvApp.getVersionAppItem().getCountAdd().
 */
package com.telvatia.mirtv;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.utils.Log;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AdManager {

    private Activity activity;

    public AdManager(Context context, Activity activity) {
        this.activity = activity;
        initAds(context, activity);
    }

    private void initAds(Context context, Activity activity) {
        Appodeal.setLogLevel(Log.LogLevel.verbose);
        Appodeal.disableLocationPermissionCheck();
        Appodeal.disableWriteExternalStoragePermissionCheck();
        // Only the interstitial type is initialized, which matches the isLoaded and show calls in
        // showInterstitial.
        Appodeal.initialize(activity, "YOUR_APPODEAL_APP_KEY", Appodeal.INTERSTITIAL);
        fetchAdvertisingId();

        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean isPrecache) {

            }

            @Override
            public void onInterstitialFailedToLoad() {

            }

            @Override
            public void onInterstitialShown() {
                // The count lives in this instance and starts at 0, so a new AdManager starts
                // counting again.
                interstitialShownCount++;
            }

            @Override
            public void onInterstitialShowFailed() {

            }

            @Override
            public void onInterstitialClicked() {

            }

            @Override
            public void onInterstitialClosed() {

            }

            @Override
            public void onInterstitialExpired() {

            }
        });
    }

    private int interstitialShownCount = 0;

    private void fetchAdvertisingId() {
        // getAdvertisingIdInfo blocks and must not run on the main thread. The callable therefore
        // runs on the io scheduler, and its result is delivered on the main thread.
        Observable.fromCallable(new Callable() {
            @Override
            public Object call() throws Exception {
                return getAdvertisingId();
            }

            public String getAdvertisingId() throws Exception {
                return AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object object) {
                        logAdId((String) object);
                    }

                    public void logAdId(String id) {
                        android.util.Log.e("Appodeal", "ad id " + id);
                    }

                }, new Action1() {
                    @Override
                    public void call(Object throwable) {
                        // A failed lookup ends here as a printed stack trace and does not reach
                        // the constructor's caller.
                        printError((Throwable) throwable);
                    }

                    public void printError(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    public void showInterstitial() {
        // An ad is shown only when an interstitial is ready and fewer than the configured count
        // have been shown. For example, if getCountAdd() returns 3, a request after three shown
        // ads does nothing.
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)
                && interstitialShownCount < MirTvApp.getVersionAppItem().getCountAdd()) {
            MirTvApp.logEvent("some_action", "show_add");
            Appodeal.show(activity, Appodeal.INTERSTITIAL);
        }
    }
}

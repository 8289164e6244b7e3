/*
 * Loads one serial's details through the repository and passes the result, together with the
 * stored original name, to the binder. setSerialId must be called before onCreate, because
 * onCreate starts the load at once with the current serialId, which is 0 if it was never set. The
 * observer reads originalName only when the result arrives. The single subscription lives in a
 * container that onCreate creates and onDestroy releases.
 */
package com.telvatia.mirtv.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.telvatia.mirtv.network.ActorRepository;
import com.telvatia.mirtv.retrofit.tmdb.serial.Serial;
import com.telvatia.mirtv.serial.SerialDetailBinder;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class SerialDetailsPresenter implements Presenter {

    private SerialDetailBinder view;
    private CompositeSubscription subscriptions;
    private ActorRepository repository;
    private int serialId;
    private String originalName;

    public SerialDetailsPresenter(ActorRepository repository, SerialDetailBinder view) {
        this.repository = repository;
        this.view = view;
    }

    public void setSerialId(int id){
        serialId = id;
    }

    public void setOriginalName(String value){
        originalName = value;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // The bar is shown here and hidden on an error; the binder hides it with the serial.
        view.getDetailView().progressBar.setVisibility(View.VISIBLE);
        // The container must exist before loadSerial runs, because loadSerial adds the new
        // subscription to it.
        subscriptions = new CompositeSubscription();

        loadSerial(serialId);
    }

    private Observer<Serial> createObserver(){
        return new Observer<Serial>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("SerialDetailsPresenter", "error", e);
                // On error only the bar is hidden; bindSerial is never called, so the detail views
                // keep whatever they held before.
                view.getDetailView().progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onNext(Serial serial) {
                showSerial(serial);
            }

            public void showSerial(Serial serial){
                // originalName is read when the result is delivered, so a setOriginalName call
                // made before then still takes effect.
                view.bindSerial(serial, originalName);
            }
        };
    }

    private void loadSerial(int id) {
        Subscription subscription = repository.getSerialDetails(id)
                .subscribe(createObserver());
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        // Guards against onDestroy arriving before onCreate created the container.
        if (subscriptions != null){
            subscriptions.unsubscribe();

        }
    }
}

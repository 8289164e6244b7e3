/*
 * Loads the TV series an actor appears in and shows them sorted. The actor id comes in through the
 * constructor. onCreate runs the base setup, then subscribes and adds the subscription to the
 * inherited subscriptions holder. The observer hands the cast list to sortSerialsByDate and then
 * that same list to the view. Errors are only logged, so the view is not updated.
 */
package com.telvatia.mirtv.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.telvatia.mirtv.network.TmdbRepository;
import com.telvatia.mirtv.retrofit.tmdb.actor.ActorSerials;
import com.telvatia.mirtv.serial.ActorSerialsView;

import rx.Observer;
import rx.Subscription;

public class ActorSerialsPresenter extends BasePresenter {

    private TmdbRepository model;
    private ActorSerialsView view;
    private int actorId;

    public ActorSerialsPresenter(TmdbRepository model, ActorSerialsView view,
                                 int actorId) {
        super();
        this.model = model;
        this.view = view;
        this.actorId = actorId;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        loadSerials(actorId);
    }

    private void loadSerials(int actorId) {
        Observer<ActorSerials> observer = createObserver();
        Subscription subscription = model.getActorSerials(actorId)
                .subscribe(observer);
        subscriptions.add(subscription);
    }

    private Observer<ActorSerials> createObserver() {
        return new Observer<ActorSerials>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("ActorSerialsPresenter", "error", e);
            }

            @Override
            public void onNext(ActorSerials actorSerials) {
                handleSerials(actorSerials);
            }

            // The sort is applied to the cast before showSerials receives it.
            public void handleSerials(ActorSerials actorSerials) {
                Log.e("ActorSerialsPresenter", "" + actorSerials.getCast().size());
                sortSerialsByDate(actorSerials.getCast());
                view.showSerials(actorSerials.getCast());
            }
        };
    }
}

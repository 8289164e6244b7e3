/*
 * Fetches one actor's details and hands them to the view. onCreate shows the progress bar, creates
 * the subscription holder and subscribes an observer to the repository's actor stream; onDestroy
 * unsubscribes it. No schedulers are applied here, so the callbacks run on whatever threads the
 * observable from getActorDetails uses.
 */
package com.telvatia.mirtv.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.telvatia.mirtv.network.MovieRepository;
import com.telvatia.mirtv.retrofit.tmdb.actor.Actor;
import com.telvatia.mirtv.serial.ActorView;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ActorDetailsPresenter implements Presenter{

    private MovieRepository model;
    private ActorView view;
    private CompositeSubscription subscriptions;
    private int actorId;

    public ActorDetailsPresenter(MovieRepository model, ActorView actorView) {
        this.model = model;
        view = actorView;
    }

    /**
     * Must run before onCreate, which loads whatever id is stored; if unset, the id is 0.
     */
    public void setActorId(int actorId) {
        this.actorId = actorId;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        view.getBinding().progressBar.setVisibility(View.VISIBLE);
        subscriptions = new CompositeSubscription();
        loadActor(actorId);
    }

    private void loadActor(int actorId) {
        Observer<Actor> observer = createObserver();
        Subscription subscription = model.getActorDetails(actorId)
                .subscribe(observer);
        subscriptions.add(subscription);
    }

    private Observer<Actor> createObserver() {
        return new Observer<Actor>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The progress bar made visible in onCreate is hidden.
                Log.e("ActorDetailsPresenter", "error", e);
                view.getBinding().progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onNext(Actor actor) {
                handleActor(actor);
            }

            // The actor's tagged images and their results are read for logging before showActor
            // runs.
            public void handleActor(Actor actor) {
                Log.e("ActorDetailsPresenter", "onNext");
                Log.e("ActorDetailsPresenter", "Actor " + actor.toString());
                Log.e("ActorDetailsPresenter", "TaggedImages size = " + actor.getTaggedImages().getResults().size());
                view.showActor(actor);
            }
        };
    }

    @Override
    public void onDestroy() {
        // subscriptions exists only after onCreate, hence the null check.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }
}

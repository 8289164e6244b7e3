/*
 * Loads the movies an actor appears in and shows them sorted. The actor id is fixed at
 * construction. onCreate runs the base setup, then subscribes and adds the subscription to the
 * inherited subscriptions holder. The observer passes the cast list to sortMoviesByDate before
 * giving that same list to the view. Errors are only logged and leave the view as it was.
 */
package com.telvatia.mirtv.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.telvatia.mirtv.network.TmdbRepository;
import com.telvatia.mirtv.retrofit.tmdb.actor.ActorMovies;
import com.telvatia.mirtv.serial.ActorMoviesView;

import rx.Observer;
import rx.Subscription;

public class ActorMoviesPresenter extends BasePresenter {

    private TmdbRepository model;
    private ActorMoviesView view;
    private int actorId;

    public ActorMoviesPresenter(TmdbRepository model, ActorMoviesView actorMoviesView, int actorId) {
        super();
        this.model = model;
        view = actorMoviesView;
        this.actorId = actorId;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        loadMovies(actorId);
    }

    private void loadMovies(int actorId) {
        Observer<ActorMovies> observer = createObserver();
        Subscription subscription = model.getActorMovies(actorId)
                .subscribe(observer);
        subscriptions.add(subscription);
    }

    private Observer<ActorMovies> createObserver() {
        return new Observer<ActorMovies>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("ActorMoviePresenter", "error", e);
            }

            @Override
            public void onNext(ActorMovies actorMovies) {
                handleMovies(actorMovies);
            }

            // getCast is read three times; the sort runs before the list reaches showMovies.
            public void handleMovies(ActorMovies actorMovies) {
                Log.e("ActorMoviePresenter", "" + actorMovies.getCast().size());
                sortMoviesByDate(actorMovies.getCast());
                view.showMovies(actorMovies.getCast());
            }
        };
    }
}

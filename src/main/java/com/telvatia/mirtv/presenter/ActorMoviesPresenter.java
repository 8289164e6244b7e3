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
    /**
     * This value is passed to getActorMovies as the actor id.
     */
    private int movieId;

    public ActorMoviesPresenter(TmdbRepository modelActorMovies, ActorMoviesView actorMoviesView, int movieId) {
        super();
        model = modelActorMovies;
        view = actorMoviesView;
        this.movieId = movieId;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        // The base setup runs before loading, because loadMovies adds to the inherited
        // subscriptions.
        loadMovies(movieId);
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
                // Errors are only logged and the view is not told.
                Log.e("ActorMoviePresenter", "error", e);
            }

            @Override
            public void onNext(ActorMovies cast) {
                handleMovies(cast);
            }

            public void handleMovies(ActorMovies cast) {
                Log.e("ActorMoviePresenter", "" + cast.getCast().size());
                // The sort result is not assigned. The view gets the same list object that was
                // handed to the sort.
                sortMoviesByDate(cast.getCast());
                view.showMovies(cast.getCast());
            }
        };
    }
}

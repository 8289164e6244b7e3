/*
 * Loads one movie's details and shows them together with a title held by the presenter. onCreate
 * shows the progress bar, creates the subscription holder and subscribes. The title is not
 * fetched; it is passed through to showMovie with each result. onDestroy unsubscribes, and its
 * null check covers a destroy before any create.
 */
package com.telvatia.mirtv.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.telvatia.mirtv.network.SerialRepository;
import com.telvatia.mirtv.retrofit.tmdb.movie.Movie;
import com.telvatia.mirtv.serial.MovieView;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MovieDetailsPresenter implements Presenter {

    private SerialRepository model;
    private MovieView view;
    private CompositeSubscription subscriptions;
    private int movieId;
    private String movieTitle;

    public MovieDetailsPresenter(SerialRepository model, MovieView movieView) {
        this.model = model;
        view = movieView;
    }

    /**
     * Call before onCreate; if unset, the loaded id is 0.
     */
    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    /**
     * If unset, showMovie receives null as the title.
     */
    public void setMovieTitle(String movieTitle) {
        this.movieTitle = movieTitle;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        view.getBinding().progressBar.setVisibility(View.VISIBLE);
        subscriptions = new CompositeSubscription();
        loadMovie(movieId);
    }

    private void loadMovie(int movieId) {
        Observer<Movie> observer = createObserver();
        Subscription subscription = model.getMovieDetails(movieId)
                .subscribe(observer);
        subscriptions.add(subscription);
    }

    /**
     * onCompleted does nothing; only onError hides the progress bar here.
     */
    private Observer<Movie> createObserver() {
        return new Observer<Movie>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The progress bar made visible in onCreate is hidden.
                Log.e("MovieDetailsPresenter", "error", e);
                view.getBinding().progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onNext(Movie movie) {
                handleMovie(movie);
            }

            public void handleMovie(Movie movie) {
                view.showMovie(movie, movieTitle);
            }
        };
    }

    @Override
    public void onDestroy() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }
}

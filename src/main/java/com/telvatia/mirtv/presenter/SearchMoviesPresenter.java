package com.telvatia.mirtv.presenter;

import android.util.Log;

import com.telvatia.mirtv.network.ScrollPagination;
import com.telvatia.mirtv.retrofit.tmdb.movie.search.MovieResult;
import com.telvatia.mirtv.serial.MoviesListView;

import java.util.List;

import rx.Observer;
import rx.Subscription;

public class SearchMoviesPresenter extends BasePresenter {

    private ScrollPagination model;
    private MoviesListView view;

    public SearchMoviesPresenter(ScrollPagination movies, MoviesListView movieResult) {
        model = movies;
        view = movieResult;
    }

    /**
     * Every call starts a new search and earlier ones are not cancelled, so results of an older
     * query can arrive after a newer one.
     */
    public void searchMovies(String query) {
        Observer<List<MovieResult>> observer = createObserver();
        Subscription subscription = model.searchMovies(query)
                .subscribe(observer);
        subscriptions.add(subscription);
    }

    private Observer<List<MovieResult>> createObserver() {
        return new Observer<List<MovieResult>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("SearchMoviePresenter", "error", e);
            }

            @Override
            public void onNext(List<MovieResult> movies) {
                handleMovies(movies);
            }

            public void handleMovies(List<MovieResult> movies) {
                view.updateMovies(movies);
            }
        };
    }
}

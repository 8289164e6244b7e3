package com.telvatia.mirtv.presenter;

import android.util.Log;

import com.telvatia.mirtv.network.ScrollPagination;
import com.telvatia.mirtv.retrofit.tmdb.movie.search.MovieResult;
import com.telvatia.mirtv.serial.MoviesListView;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;

public class SearchMoviesPresenter extends BasePresenter {

    private ScrollPagination model;
    private MoviesListView view;

    public SearchMoviesPresenter(ScrollPagination model, MoviesListView view) {
        this.model = model;
        this.view = view;
    }

    private Subscription search;

    /**
     * Every call starts a new search and cancels the earlier one, so results of an older query
     * cannot arrive after a newer one.
     */
    public void searchMovies(String query) {
        Observer<List<MovieResult>> observer = createObserver();
        subscriptions.remove(search);
        search = model.searchMovies(query)
                .subscribe(observer);
        subscriptions.add(search);
    }

    private Observer<List<MovieResult>> createObserver() {
        return new Observer<List<MovieResult>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("SearchMoviePresenter", "error", e);
                // The results of the previous query do not stand for this one.
                view.updateMovies(new ArrayList<>());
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

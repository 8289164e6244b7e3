/*
 * Loads movie pages as the list is scrolled. onCreate turns scrolling of the view's recycler into
 * a stream of page numbers. Each page number starts its own load, whose results go to showResults.
 * Every subscription joins the inherited subscriptions holder.
 */
package com.telvatia.mirtv.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.telvatia.mirtv.network.ScrollPagination;
import com.telvatia.mirtv.retrofit.tmdb.movie.search.MovieResult;
import com.telvatia.mirtv.serial.MoviesSearchView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MoviesPresenter extends BasePresenter {

    private ScrollPagination model;
    private MoviesSearchView view;

    public MoviesPresenter(ScrollPagination model, MoviesSearchView view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        // debounce emits a page only after 300 ms without a newer one, and distinctUntilChanged
        // then drops an immediate repeat, so 2, 2, 3 becomes 2, 3. observeOn puts handleScroll,
        // and so each loadPage subscription, on the main thread.
        Subscription subscription = model.observeEndOfList(view.getBinding().recyclerView, 20, 0)
                .debounce(300, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onCompleted() {
                        Log.e("getScrollObservable", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("getScrollObservable", "onError", e);
                    }

                    @Override
                    public void onNext(Integer page) {
                        handleScroll(page);
                    }

                    public void handleScroll(Integer page) {
                        Log.e("getScrollObservable", "onNext " + page);
                        loadPage(page);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Each page is a separate subscription; an error in one is logged and does not stop the
     * others.
     */
    private void loadPage(int page) {
        Observer<List<MovieResult>> observer = createObserver();
        Subscription subscription = model.getMoviesPage(page)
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
                Log.e("MoviesPresenter", "error", e);
            }

            @Override
            public void onNext(List<MovieResult> movies) {
                handleMovies(movies);
            }

            public void handleMovies(List<MovieResult> movies) {
                view.showResults(movies);
            }
        };
    }
}

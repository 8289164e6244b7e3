package com.telvatia.mirtv.presenter;

import android.util.Log;

import com.telvatia.mirtv.network.TmdbRepository;
import com.telvatia.mirtv.retrofit.tmdb.serial.search.SerialResult;
import com.telvatia.mirtv.serial.SerialListPresenter;

import java.util.List;

import rx.Observer;
import rx.Subscription;

public class SearchSerialsPresenter extends BasePresenter {

    private SerialListPresenter view;
    private TmdbRepository repository;

    public SearchSerialsPresenter(TmdbRepository repository, SerialListPresenter serialListPresenter) {
        this.repository = repository;
        this.view = serialListPresenter;
    }

    /**
     * Requires onCreate to have run first, because subscriptions is only created there. The
     * subscription is released in onDestroy.
     */
    public void search(String query) {
        Subscription subscription = repository.searchSerials(query)
                .subscribe(createObserver());
        subscriptions.add(subscription);
    }

    private Observer<List<SerialResult>> createObserver(){
        return new Observer<List<SerialResult>>() {
            @Override
            public void onCompleted() {
            }

            // Failures are only logged. The view gets no callback, so it keeps whatever results it
            // already had.
            @Override
            public void onError(Throwable e) {
                Log.e("SearchSerialsPresenter", "error", e);
            }

            @Override
            public void onNext(List<SerialResult> serialResults) {
                showResults(serialResults);
            }

            public void showResults(List<SerialResult> results){
                view.submitResults(results);
            }
        };
    }

}

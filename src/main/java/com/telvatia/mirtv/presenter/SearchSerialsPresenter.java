package com.telvatia.mirtv.presenter;

import android.util.Log;

import com.telvatia.mirtv.network.TmdbRepository;
import com.telvatia.mirtv.retrofit.tmdb.serial.search.SerialResult;
import com.telvatia.mirtv.serial.SerialListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;

public class SearchSerialsPresenter extends BasePresenter {

    private SerialListPresenter view;
    private TmdbRepository repository;

    public SearchSerialsPresenter(TmdbRepository repository, SerialListPresenter view) {
        this.repository = repository;
        this.view = view;
    }

    private Subscription search;

    /**
     * Requires onCreate to have run first, because subscriptions is only created there. The
     * subscription is released by the next search or in onDestroy.
     */
    public void search(String query) {
        subscriptions.remove(search);
        search = repository.searchSerials(query)
                .subscribe(createObserver());
        subscriptions.add(search);
    }

    private Observer<List<SerialResult>> createObserver(){
        return new Observer<List<SerialResult>>() {
            @Override
            public void onCompleted() {
            }

            // The results of the previous query do not stand for this one, so they are cleared.
            @Override
            public void onError(Throwable e) {
                Log.e("SearchSerialsPresenter", "error", e);
                view.submitResults(new ArrayList<>());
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

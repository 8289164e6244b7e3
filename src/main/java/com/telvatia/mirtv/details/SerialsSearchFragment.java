/*
 * Shows series search results in a grid, built like the movie search page but with a presenter
 * over a TmdbRepository and a series list presenter. Each query emitted by the observable given to
 * newInstance starts a search. The observable lives in a plain field, so a recreated fragment has
 * none and closes its host activity.
 */
package com.telvatia.mirtv.details;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvatia.mirtv.R;
import com.telvatia.mirtv.adapter.LikeItemAnimator;
import com.telvatia.mirtv.network.TmdbRepository;
import com.telvatia.mirtv.presenter.SearchSerialsPresenter;
import com.telvatia.mirtv.serial.SerialListPresenter;
import com.telvatia.mirtv.views.RecyclerViewHolder;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.observables.ConnectableObservable;

public class SerialsSearchFragment extends BaseFragment {

    private final String tag = "SearchSerialsFragment";
    private Observable<String> query;

    /**
     * query is stored only in this field, not in arguments, and must be a ConnectableObservable
     * for the cast in onCreateView.
     */
    public static SerialsSearchFragment newInstance(Observable<String> query) {
        Log.e("SearchSerialsFragment", "newInstance");
        SerialsSearchFragment fragment = new SerialsSearchFragment();
        fragment.query = query;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        Log.e("SearchSerialsFragment", "onCreateView");

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        int columnCount = getColumnCount(getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount));
        recyclerView.setItemAnimator(new LikeItemAnimator());

        TmdbRepository repository = new TmdbRepository();
        RecyclerViewHolder serialsList = new RecyclerViewHolder(recyclerView);
        SerialListPresenter serialListPresenter = new SerialListPresenter(getContext(), serialsList);

        // A new presenter is made on every onCreateView, bound to the RecyclerView just inflated.
        presenter = new SearchSerialsPresenter(repository, serialListPresenter);
        presenter.onCreate(getActivity(), savedInstanceState);

        // With no query, as after recreation, the host activity is closed, as on the movie page.
        if (query == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return view;
        }
        // query must be a ConnectableObservable, set through newInstance. Subscribing before
        // connect ensures values emitted on connect reach this subscriber.
        Subscription subscription = query.subscribe(new Action1() {
            // The Action1 is raw, so each value arrives as Object and is cast to String before the
            // search.
            @Override
            public void call(Object o) {
                searchSerials((String) o);
            }

            // Hands each query to whichever presenter the fragment holds when the value arrives.
            private void searchSerials(String query) {
                Log.e("SearchSerialsFragment", query);
                ((SearchSerialsPresenter)presenter).search(query);
            }
        });
        // Both the subscription and the connection handle are added to subscriptions.
        subscriptions.add(subscription);
        Subscription connect = ((ConnectableObservable<String>) query).connect();
        subscriptions.add(connect);
        return view;
    }
}

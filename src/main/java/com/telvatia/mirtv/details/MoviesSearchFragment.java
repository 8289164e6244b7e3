/*
 * Shows movie search results in a grid: it builds a presenter around a pagination helper and a
 * list view, then passes each query string from the observable given to newInstance to that
 * presenter. The observable is kept in a plain field, not in arguments. A fragment the system
 * recreates therefore has no query and closes its host activity. The fragment subscribes before it
 * connects, so no emitted query is missed.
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
import com.telvatia.mirtv.network.ScrollPagination;
import com.telvatia.mirtv.presenter.SearchMoviesPresenter;
import com.telvatia.mirtv.serial.MoviesListView;
import com.telvatia.mirtv.views.RecyclerViewHolder;

import rx.Observable;
import rx.Subscription;
import rx.observables.ConnectableObservable;

public class MoviesSearchFragment extends BaseFragment {

    private final String tag = "SearchMoviesFragment";
    private Observable<String> query;

    /**
     * query must be a ConnectableObservable, because onCreateView casts it to one in order to
     * connect.
     */
    public static MoviesSearchFragment newInstance(Observable<String> query) {
        Log.e("SearchMoviesFragment", "newInstance");
        MoviesSearchFragment fragment = new MoviesSearchFragment();
        fragment.query = query;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        Log.e("SearchMoviesFragment", "onCreateView");

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        int columnCount = getColumnCount(getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount));
        recyclerView.setItemAnimator(new LikeItemAnimator());

        ScrollPagination pagination = new ScrollPagination();
        RecyclerViewHolder moviesList = new RecyclerViewHolder(recyclerView);
        MoviesListView moviesListView = new MoviesListView(getContext(), moviesList);

        // A new presenter is built on every onCreateView, with a new pagination helper and list
        // view for the RecyclerView just inflated.
        presenter = new SearchMoviesPresenter(pagination, moviesListView);
        presenter.onCreate(getActivity(), savedInstanceState);

        if (query != null) {
            Subscription subscription = query.subscribe((q) -> searchMovies(q));
            subscriptions.add(subscription);
            // Connecting only after subscribing lets values emitted on connect reach searchMovies.
            Subscription connect = ((ConnectableObservable<String>) query).connect();
            subscriptions.add(connect);
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        return view;
    }

    /**
     * Null emissions are ignored; any other string starts a new search through the presenter.
     */
    private void searchMovies(String query) {
        if (query != null) {
            Log.e("SearchMoviesFragment", query);
            ((SearchMoviesPresenter) presenter).searchMovies(query);
        }
    }
}

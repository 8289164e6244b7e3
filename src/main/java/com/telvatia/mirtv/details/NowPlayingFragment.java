/*
 * Shows a grid of movies built by a MoviesPresenter. onCreateView takes its column count from
 * BaseFragment, then gives the presenter a new ScrollPagination and a MoviesSearchView over the
 * recycler view, and starts it with the saved state. No arguments are needed, so newInstance
 * simply builds the fragment.
 */
package com.telvatia.mirtv.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvatia.mirtv.R;
import com.telvatia.mirtv.adapter.LikeItemAnimator;
import com.telvatia.mirtv.presenter.MoviesPresenter;
import com.telvatia.mirtv.network.ScrollPagination;
import com.telvatia.mirtv.serial.MoviesSearchView;
import com.telvatia.mirtv.views.RecyclerViewHolder;

public class NowPlayingFragment extends BaseFragment {

    public static NowPlayingFragment newInstance() {
        return new NowPlayingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        int columnCount = getColumnCount(getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount));

        recyclerView.setItemAnimator(new LikeItemAnimator());

        // Each view creation gets its own pagination object, handed to the presenter below.
        ScrollPagination pagination = new ScrollPagination();

        // Unlike the actor tabs, the holder here wraps only the recycler view, not the whole root
        // layout.
        RecyclerViewHolder holder = new RecyclerViewHolder(recyclerView);
        MoviesSearchView moviesSearchView = new MoviesSearchView(getContext(), holder);
        presenter = new MoviesPresenter(pagination, moviesSearchView);
        // presenter is BaseFragment's field; it is replaced each time the view is recreated.
        presenter.onCreate(getActivity(), savedInstanceState);

        return view;
    }

}

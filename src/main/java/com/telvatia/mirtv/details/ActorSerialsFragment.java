/*
 * Shows an actor's TV series in a grid. onCreateView builds the grid with BaseFragment's column
 * count, then wires a TmdbRepository, an ActorSerialsView over the root view, and an
 * ActorSerialsPresenter keyed by the actor id, which it starts. newInstance puts only that id into
 * the arguments, so the fragment has to be created through it.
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
import com.telvatia.mirtv.presenter.ActorSerialsPresenter;
import com.telvatia.mirtv.network.TmdbRepository;
import com.telvatia.mirtv.retrofit.tmdb.actor.Actor;
import com.telvatia.mirtv.serial.ActorSerialsView;
import com.telvatia.mirtv.views.SingleViewHolder;

public class ActorSerialsFragment extends BaseFragment {

    private final String tag = "ActorSerialsFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_actor_child, container, false);
        Log.e(tag, "onCreateView");
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The number of columns comes from BaseFragment and follows the current context.
        int columnCount = getColumnCount(getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount));

        recyclerView.setItemAnimator(new LikeItemAnimator());

        TmdbRepository repository = new TmdbRepository();

        // SingleViewHolder takes the full root view, matching the way the films tab is built.
        SingleViewHolder holder = new SingleViewHolder(view);
        ActorSerialsView actorSerialsView = new ActorSerialsView(getContext(), holder);

        // The actor's id comes from the arguments that newInstance set.
        presenter = new ActorSerialsPresenter(repository, actorSerialsView, getArguments().getInt("actor_id"));
        // The presenter is stored in BaseFragment's field and is recreated with each new view,
        // starting from the saved state.
        presenter.onCreate(getActivity(), savedInstanceState);

        return view;
    }

    public static ActorSerialsFragment newInstance(Actor actor) {
        Log.e("SearchSerialsFragment", "newInstance");
        ActorSerialsFragment fragment = new ActorSerialsFragment();
        Bundle arguments = new Bundle();
        // Only the numeric id is stored, so the arguments stay small; the presenter works from the
        // id alone.
        arguments.putInt("actor_id", actor.getId());
        fragment.setArguments(arguments);
        return fragment;
    }

}

/*
 * Shows an actor's films in a grid. onCreateView sets the grid's column count from
 * BaseFragment.getColumnCount and wires a TmdbRepository, an ActorMoviesView wrapping the root
 * view, and an ActorMoviesPresenter keyed by the actor id. It then starts the presenter with the
 * saved state. newInstance stores only the actor id, which onCreateView reads back, so the
 * fragment must be built through newInstance.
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
import com.telvatia.mirtv.presenter.ActorMoviesPresenter;
import com.telvatia.mirtv.network.TmdbRepository;
import com.telvatia.mirtv.retrofit.tmdb.actor.Actor;
import com.telvatia.mirtv.serial.ActorMoviesView;
import com.telvatia.mirtv.views.SingleViewHolder;

public class ActorMoviesFragment extends BaseFragment {

    private final String tag = "ActorMoviesFragment";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_actor_child, container, false);
        Log.e(tag, "onCreateView");
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The column count depends on the current context, so it is recomputed each time the view
        // is created.
        int columnCount = getColumnCount(getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount));

        recyclerView.setItemAnimator(new LikeItemAnimator());

        TmdbRepository repository = new TmdbRepository();

        // The holder wraps the whole inflated root, not just the recycler view, so the view layer
        // can reach other children of the layout.
        SingleViewHolder holder = new SingleViewHolder(view);
        ActorMoviesView actorMoviesView = new ActorMoviesView(getContext(), holder);
        // The actor's id comes from the arguments that newInstance set.
        presenter = new ActorMoviesPresenter(repository, actorMoviesView, getArguments().getInt("actor_id"));
        // presenter is the field inherited from BaseFragment. A new presenter replaces it on every
        // view creation and gets the activity and saved state to start from.
        presenter.onCreate(getActivity(), savedInstanceState);

        return view;
    }

    public static ActorMoviesFragment newInstance(Actor actor) {
        // The actor's id goes into arguments, so a fragment the system recreates has it too.
        Log.e("ActorMoviesFragment", "newInstance");
        ActorMoviesFragment fragment = new ActorMoviesFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("actor_id", actor.getId());
        fragment.setArguments(arguments);
        return fragment;
    }

}

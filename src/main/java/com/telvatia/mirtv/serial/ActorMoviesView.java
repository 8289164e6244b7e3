/*
 * Shows an actor's movie credits in a RecyclerView inside the holder's view, with a label that
 * counts them. The constructor installs an empty adapter from BaseRecyclerFactory, and showMovies
 * later replaces its items and redraws the whole list.
 */
package com.telvatia.mirtv.serial;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvatia.mirtv.R;
import com.telvatia.mirtv.adapter.ItemAdapter;
import com.telvatia.mirtv.retrofit.tmdb.actor.ActorMoviesCast;
import com.telvatia.mirtv.views.SingleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ActorMoviesView extends BaseRecyclerFactory {
    private Context context;
    private SingleViewHolder binding;
    private RecyclerView recyclerView;

    public ActorMoviesView(Context context, SingleViewHolder binding) {
        this.binding = binding;
        this.context =context;
        ItemAdapter adapter = createActorMovieAdapter(new ArrayList<ActorMoviesCast>());
        recyclerView =  binding.view.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
    }

    public void showMovies(List<ActorMoviesCast> items) {
        TextView textView = binding.view.findViewById(R.id.count_tv);
        // The label ends with the list size, so 12 credits give a text ending in "12"; a null list
        // throws here.
        textView.setText("Фильмов с участием "+items.size());
        // The cast depends on the adapter that the constructor installed; notifyDataSetChanged
        // then redraws every row.
        ItemAdapter adapter = (ItemAdapter) recyclerView.getAdapter();
        adapter.setItems(items);
        adapter.notifyDataSetChanged();

    }

}

/*
 * Shows a movie list in the holder's RecyclerView, starting with an empty adapter made by
 * BaseRecyclerFactory. updateMovies replaces all items and redraws the list, whereas
 * MoviesSearchView appends results.
 */
package com.telvatia.mirtv.serial;

import android.content.Context;

import com.telvatia.mirtv.adapter.ItemAdapter;
import com.telvatia.mirtv.retrofit.tmdb.movie.search.MovieResult;
import com.telvatia.mirtv.views.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MoviesListView extends BaseRecyclerFactory {
    private RecyclerViewHolder binding;
    private Context context;

    public MoviesListView(Context context, RecyclerViewHolder binding) {
        this.binding = binding;
        this.context =context;
        ItemAdapter adapter = createMovieAdapter(new ArrayList<MovieResult>());
        this.binding.recyclerView.setAdapter(adapter);
    }
    public void updateMovies(List<MovieResult> items) {
        // The cast depends on the adapter that the constructor installed.
        ItemAdapter adapter = (ItemAdapter) binding.recyclerView.getAdapter();
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }
}

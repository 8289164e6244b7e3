/*
 * Shows movie search results in the holder's RecyclerView and installs an empty adapter from
 * BaseRecyclerFactory up front. showResults adds each batch after the items already shown, so
 * earlier results stay in the list.
 */
package com.telvatia.mirtv.serial;

import android.content.Context;
import android.util.Log;

import com.telvatia.mirtv.adapter.ItemAdapter;
import com.telvatia.mirtv.retrofit.tmdb.movie.search.MovieResult;
import com.telvatia.mirtv.views.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MoviesSearchView extends BaseRecyclerFactory {
    private Context context;
    private RecyclerViewHolder binding;

    public MoviesSearchView(Context context, RecyclerViewHolder binding) {
        this.binding = binding;
        this.context =context;
        ItemAdapter itemAdapter = createMovieAdapter(new ArrayList<MovieResult>());
        this.binding.recyclerView.setAdapter(itemAdapter);
    }

    public RecyclerViewHolder getBinding() {
        return binding;
    }

    public void showResults(List<MovieResult> results) {
        // Logs the name of the calling thread, which shows the thread on which results are
        // delivered.
        Log.e("threadLog", "MoviesView showResponse : "+Thread.currentThread().getName());
        ItemAdapter adapter = (ItemAdapter) binding.recyclerView.getAdapter();
        // If the RecyclerView has no adapter, the batch is dropped without any notice.
        if (adapter !=null) {
            adapter.appendItems(results);
        }
    }
}

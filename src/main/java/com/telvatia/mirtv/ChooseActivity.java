/*
 * Shows a grid of movie or serial search results passed in by the launching intent. The results
 * arrive as JSON arrays in the "movie_list" and "serial_list" extras. They are parsed with Gson
 * and handed to BaseRecyclerFactory to build an adapter. The column count comes from the inherited
 * calculateColumnCount.
 */
package com.telvatia.mirtv;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telvatia.mirtv.adapter.LikeItemAnimator;
import com.telvatia.mirtv.retrofit.tmdb.movie.search.MovieResult;
import com.telvatia.mirtv.retrofit.tmdb.serial.search.SerialResult;
import com.telvatia.mirtv.serial.BaseRecyclerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);
        setupToolbar("", true);

        BaseRecyclerFactory baseRecyclerFactory = new BaseRecyclerFactory();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        int columnCount = calculateColumnCount(getApplicationContext());
        GridLayoutManager layoutManager = new GridLayoutManager(this, columnCount);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new LikeItemAnimator());

        Intent intent = getIntent();
        String filmsListString = intent.getStringExtra("movie_list");
        // A missing or empty extra is skipped, so no adapter is built from it.
        if (!(filmsListString == null || filmsListString.isEmpty())) {
            MovieResult[] filmsArray = new Gson().fromJson(filmsListString, MovieResult[].class);
            // Copied into an ArrayList because Arrays.asList gives a fixed-size list backed by the
            // array.
            List<MovieResult> filmsList = new ArrayList<>(Arrays.asList(filmsArray));
            recyclerView.setAdapter(baseRecyclerFactory.createMovieAdapter(filmsList));
        }

        String serialsListString = intent.getStringExtra("serial_list");
        if (!(serialsListString == null || serialsListString.isEmpty())) {
            // Serials are parsed the same way, with SerialResult as the element type.
            SerialResult[] serialsArray = new Gson().fromJson(serialsListString, SerialResult[].class);
            List<SerialResult> serialsList = new ArrayList<>(Arrays.asList(serialsArray));
            recyclerView.setAdapter(baseRecyclerFactory.createSerialAdapter(serialsList));
        }
    }

}

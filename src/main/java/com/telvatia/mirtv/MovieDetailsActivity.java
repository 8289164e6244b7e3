/*
 * Shows the details of one movie: it reads the movie id and title from the launching intent,
 * builds a presenter from a repository and a view over the activity's views, and passes the
 * activity's create and destroy to that presenter.
 */
package com.telvatia.mirtv;

import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.telvatia.mirtv.network.SerialRepository;
import com.telvatia.mirtv.presenter.MovieDetailsPresenter;
import com.telvatia.mirtv.serial.MovieView;
import com.telvatia.mirtv.views.ActivityViewHolder;

public class MovieDetailsActivity extends BaseActivity {

    private MovieDetailsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        setTranslucentStatusBar(true);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            // A single-space title keeps the toolbar text blank while the up button stays shown.
            getSupportActionBar().setTitle(" ");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The id is 0 when the intent carries no "movie_id" extra.
        int movieId = getIntent().getIntExtra("movie_id", 0);
        String movieTitle = getIntent().getStringExtra("ORIGINAL_NAME");

        SerialRepository repository = new SerialRepository();
        ActivityViewHolder viewHolder = new ActivityViewHolder(this, getSupportFragmentManager(), progressBar);
        MovieView view = new MovieView(this, viewHolder);
        presenter = new MovieDetailsPresenter(repository, view);

        presenter.setMovieId(movieId);
        presenter.setMovieTitle(movieTitle);
        // Id and title are set first so the presenter has them when it starts.
        presenter.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

}

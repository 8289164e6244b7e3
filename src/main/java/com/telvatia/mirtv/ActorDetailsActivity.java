/*
 * Opens the actor details screen. It sets up a toolbar with an up arrow and a translucent status
 * bar, then reads the actor id from the launching intent. It wires a MovieRepository, an
 * ActivityViewHolder (holding the progress bar and fragment manager) and an ActorView into an
 * ActorDetailsPresenter. The presenter then receives the activity's onCreate and onDestroy calls,
 * so its lifetime follows the activity's.
 */
package com.telvatia.mirtv;

import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.telvatia.mirtv.network.MovieRepository;
import com.telvatia.mirtv.presenter.ActorDetailsPresenter;
import com.telvatia.mirtv.serial.ActorView;
import com.telvatia.mirtv.views.ActivityViewHolder;

public class ActorDetailsActivity extends BaseActivity {

    private ActorDetailsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_actor);
        setTranslucentStatusBar(true);

        Toolbar toolbar = findViewById(R.id.toolbar);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(" ");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // A missing "actor_id" extra yields 0, which is passed on unchanged to the presenter.
        int actorId = getIntent().getIntExtra("actor_id", 0);

        MovieRepository movieRepository = new MovieRepository();
        ActivityViewHolder activityViewHolder =
                new ActivityViewHolder(this, getSupportFragmentManager(), progressBar);
        ActorView actorView = new ActorView(this, activityViewHolder);
        presenter = new ActorDetailsPresenter(movieRepository, actorView);
        // The id is set before presenter.onCreate, so it is already in place when the presenter
        // starts.
        presenter.setActorId(actorId);
        presenter.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

}

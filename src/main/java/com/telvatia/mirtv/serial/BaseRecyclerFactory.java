/*
 * Builds RecyclerView adapters that show TMDB search or actor-credit results as poster cards and
 * open a detail screen on tap. Each factory method returns an anonymous ItemAdapter over the given
 * list; createHolder inflates holder_movie into a PosterHolder, and bindItem casts the item to the
 * list's element type, loads its poster, sets its title and installs a click listener. Every tap
 * goes through openDetailsDelayed, which checks connectivity, notifies the adapter, then after 650
 * ms starts the serial or movie detail activity with the item's id as an int extra. Subclasses
 * such as the serial list presenter inherit these builders.
 */
package com.telvatia.mirtv.serial;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.telvatia.mirtv.MirTvApp;
import com.telvatia.mirtv.MovieDetailsActivity;
import com.telvatia.mirtv.R;
import com.telvatia.mirtv.SerialDetailsActivity;
import com.telvatia.mirtv.adapter.ItemAdapter;
import com.telvatia.mirtv.holder.PosterHolder;
import com.telvatia.mirtv.retrofit.tmdb.actor.ActorMoviesCast;
import com.telvatia.mirtv.retrofit.tmdb.actor.ActorSerialsCast;
import com.telvatia.mirtv.retrofit.tmdb.movie.search.MovieResult;
import com.telvatia.mirtv.retrofit.tmdb.serial.search.SerialResult;
import com.telvatia.mirtv.utils.ImageLoader;

import java.util.List;

public class BaseRecyclerFactory {

    /**
     * Adapter for serial search results; tapping a card opens SerialDetailsActivity with the
     * result's id under the serial_id extra.
     */
    public ItemAdapter createSerialAdapter(List<SerialResult> data) {
        return new ItemAdapter(data) {
            @Override
            public void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
                // The casts assume every item in the list is a SerialResult and every holder came
                // from createHolder; any other type throws ClassCastException.
                bindSerial((PosterHolder) holder, (SerialResult) item, position);
            }

            @Override
            public RecyclerView.ViewHolder createHolder(ViewGroup parent) {
                return inflateHolder(parent);
            }

            public PosterHolder inflateHolder(final ViewGroup parent) {
                // attachToRoot is false: RecyclerView attaches the view itself, while parent still
                // supplies layout params for the inflated root.
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.holder_movie, parent, false);
                return new PosterHolder(view);
            }

            public void bindSerial(final PosterHolder holder, final SerialResult item, int position) {
                // The poster path is appended to a fixed 220x330 TMDB image base, so a path
                // /abc.jpg gives .../w220_and_h330_face/abc.jpg; film_strip_black is passed as the
                // drawable argument.
                ImageLoader.loadImageSized("https://image.tmdb.org/t/p/w220_and_h330_face" + item.getPosterPath(), holder.poster, R.drawable.film_strip_black);
                holder.title.setText(item.getName());
                // A new listener replaces the old one on each bind, and item and holder are
                // captured finals, so a recycled holder opens the item currently bound to it.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDetail(holder, item.getId());
                    }
                });

            }

            // Passes this adapter so openDetailsDelayed can notify it about the tapped position.
            private void openDetail(RecyclerView.ViewHolder holder, int id) {
                openDetailsDelayed(this, holder, SerialDetailsActivity.class, "serial_id", id);
            }
        };
    }

    /**
     * Same card flow for an actor's serial credits, read from ActorSerialsCast; the tap also logs
     * the id before opening SerialDetailsActivity.
     */
    public ItemAdapter createActorSerialAdapter(List<ActorSerialsCast> data) {
        return new ItemAdapter(data) {
            @Override
            public void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
                bindSerial((PosterHolder) holder, (ActorSerialsCast) item, position);
            }

            @Override
            public RecyclerView.ViewHolder createHolder(ViewGroup parent) {
                return inflateHolder(parent);
            }

            public PosterHolder inflateHolder(final ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.holder_movie, parent, false);
                return new PosterHolder(view);
            }

            public void bindSerial(final PosterHolder holder, final ActorSerialsCast item, int position) {
                ImageLoader.loadImageSized("https://image.tmdb.org/t/p/w220_and_h330_face" + item.getPosterPath(), holder.poster, R.drawable.film_strip_black);
                holder.title.setText(item.getName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("getActorSerialAdapter", "" + item.getId());
                        openDetail(holder, item.getId());
                    }
                });

            }

            private void openDetail(RecyclerView.ViewHolder holder, int id) {
                openDetailsDelayed(this, holder, SerialDetailsActivity.class, "serial_id", id);
            }
        };
    }

    /**
     * Actor movie credits use the title instead of the name and open MovieDetailsActivity with the
     * id under movie_id.
     */
    public ItemAdapter createActorMovieAdapter(List<ActorMoviesCast> data) {

        return new ItemAdapter(data) {
            @Override
            public void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
                bindMovie((PosterHolder) holder, (ActorMoviesCast) item, position);
            }

            @Override
            public RecyclerView.ViewHolder createHolder(ViewGroup parent) {
                return inflateHolder(parent);
            }

            public PosterHolder inflateHolder(final ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.holder_movie, parent, false);
                return new PosterHolder(view);
            }

            public void bindMovie(final PosterHolder holder, final ActorMoviesCast item, int position) {
                ImageLoader.loadImageSized("https://image.tmdb.org/t/p/w220_and_h330_face" + item.getPosterPath(), holder.poster, R.drawable.film_strip_black);
                holder.title.setText(item.getTitle());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDetail(holder, item.getId());
                    }
                });

            }

            private void openDetail(RecyclerView.ViewHolder holder, int id) {
                openDetailsDelayed(this, holder, MovieDetailsActivity.class, "movie_id", id);
            }
        };
    }

    /**
     * Movie search results, bound the same way as actor movie credits but from MovieResult items.
     */
    public ItemAdapter createMovieAdapter(List<MovieResult> data) {

        return new ItemAdapter(data) {
            @Override
            public void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
                bindMovie((PosterHolder) holder, (MovieResult) item, position);
            }

            @Override
            public RecyclerView.ViewHolder createHolder(ViewGroup parent) {
                return inflateHolder(parent);
            }

            public PosterHolder inflateHolder(final ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.holder_movie, parent, false);
                return new PosterHolder(view);
            }

            public void bindMovie(final PosterHolder holder, final MovieResult item, int position) {
               ImageLoader.loadImageSized("https://image.tmdb.org/t/p/w220_and_h330_face" + item.getPosterPath(), holder.poster, R.drawable.film_strip_black);
                holder.title.setText(item.getTitle());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDetail(holder, item.getId());
                    }
                });

            }

            private void openDetail(RecyclerView.ViewHolder holder, int id) {
                openDetailsDelayed(this, holder, MovieDetailsActivity.class, "movie_id", id);
            }
        };
    }

    /**
     * Shared click handler; extraKey and itemId become the started activity's int extra, and the
     * holder's context both shows the toast and starts the activity.
     */
    private void openDetailsDelayed(ItemAdapter adapter, final RecyclerView.ViewHolder holder,
                                    final Class activityClass, final String extraKey, final int itemId) {
        // With no connection, a short toast is shown and nothing else happens: the adapter is not
        // notified and no activity starts.
        if(!MirTvApp.getNetworkMonitor().isConnected()) {
            Toast.makeText(holder.itemView.getContext(), R.string.text_no_internet, Toast.LENGTH_SHORT).show();
            return;
        }
        // Uses the holder's adapter position as read at click time, not the position given to
        // bind.
        adapter.notifyLikeChanged(holder.getAdapterPosition());
        // Handler() with no looper binds to the calling thread's looper, here the main thread
        // since this runs from onClick; the activity starts 650 ms after the tap.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The context is read when the runnable runs, after the delay.
                Intent intent = new Intent(holder.itemView.getContext(), activityClass);
                intent.putExtra(extraKey, itemId);
                // A chooser opened for a programme title passes that title on for "В эфире".
                if (holder.itemView.getContext() instanceof Activity) {
                    // getStringExtra returns null when the current activity's intent has no
                    // ORIGINAL_NAME, and that null is copied as the extra.
                    intent.putExtra("ORIGINAL_NAME", ((Activity) holder.itemView.getContext()).getIntent().getStringExtra("ORIGINAL_NAME"));
                }
                holder.itemView.getContext().startActivity(intent);
            }
        }, 650);

    }
}

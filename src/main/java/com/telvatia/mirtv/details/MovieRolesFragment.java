/*
 * Lists a movie's cast. setMovie stores the movie as JSON in the arguments and onCreate restores
 * it. onCreateView builds a vertical list whose divider is the theme's list divider, inset on both
 * sides. Each row loads the actor photo, shows the name and "в роли " followed by the character,
 * and a tap opens ActorDetailsActivity with the cast member's id. setMovie must be called before
 * the fragment is created, because newInstance sets no arguments.
 */
package com.telvatia.mirtv.details;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telvatia.mirtv.ActorDetailsActivity;
import com.telvatia.mirtv.R;
import com.telvatia.mirtv.adapter.ItemAdapter;
import com.telvatia.mirtv.holder.ActorCardHolder;
import com.telvatia.mirtv.retrofit.tmdb.movie.Cast;
import com.telvatia.mirtv.retrofit.tmdb.movie.Movie;
import com.telvatia.mirtv.utils.ImageLoader;

import io.sentry.Sentry;

import java.util.ArrayList;
import java.util.List;

public class MovieRolesFragment extends Fragment {

    /**
     * Restored in onCreate. It is read both when building the list and inside the adapter when a
     * character is missing.
     */
    private Movie movie;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments written by setMovie; the movie arrives as a new object rebuilt
        // from JSON.
        movie = new Gson().fromJson(getArguments().getString("movie"), Movie.class);
    }

    public static MovieRolesFragment newInstance() {
        return new MovieRolesFragment();
    }

    /**
     * Overwrites the arguments, so call it before the fragment is added; MoviePagerAdapter calls
     * it right after newInstance.
     */
    public void setMovie(Movie movie) {
        // Kept in arguments, so a fragment the system recreates has it too.
        Bundle arguments = new Bundle();
        arguments.putString("movie", new Gson().toJson(movie));
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_roles, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        List<Cast> castList = new ArrayList<>();
        // If the movie, its credits or its cast is null, an empty list is shown instead.
        if (movie != null && movie.getCredits() != null && movie.getCredits().getCast() != null) {
            castList = movie.getCredits().getCast();
        }

        // Reads the theme's listDivider and wraps it in an InsetDrawable, indented by space_normal
        // on the left and right.
        int[] attrs = new int[]{android.R.attr.listDivider};
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                recyclerView.getContext(), LinearLayoutManager.VERTICAL);
        // getContext() is null when the fragment is detached; the decoration then keeps its
        // default divider.
        if (getContext() != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs);
            Drawable divider = a.getDrawable(0);
            int inset = getResources().getDimensionPixelSize(R.dimen.space_normal);
            InsetDrawable insetDivider = new InsetDrawable(divider, inset, 0, inset, 0);
            // The TypedArray is recycled only after the drawable has been read out of it.
            a.recycle();
            itemDecoration.setDrawable(insetDivider);
        }
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(createAdapter(castList));
        return view;
    }

    private ItemAdapter createAdapter(List<Cast> castList) {
        return new ItemAdapter(castList) {
            @Override
            public void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
                bindCast((ActorCardHolder)holder, (Cast)item, position);

            }

            @Override
            public RecyclerView.ViewHolder createHolder(ViewGroup parent) {
                return createCastHolder(parent);
            }

            public ActorCardHolder createCastHolder(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_roles, parent,
                        false);
                return new ActorCardHolder(view);
            }

            public void bindCast(final ActorCardHolder holder, final Cast item, int position) {
                // The image URL is the TMDB face-crop base plus the profile path, with
                // ic_person__dark_24dp passed to the loader as the fallback image.
                ImageLoader.loadImageSized("https://image.tmdb.org/t/p/w220_and_h330_face" + item.getProfilePath(), holder.avatar, R.drawable.ic_person__dark_24dp);
                holder.name.setText(item.getName());

                // The Russian prefix is always shown. When the character is null, only the prefix
                // appears and Sentry records a message with the movie's string form.
                String character = "в роли ";
                if (item.getCharacter() == null) {
                    Sentry.captureMessage("cast.getCharacter() is null in movie - " + movie.toString());
                } else {
                    character += item.getCharacter();
                }
                holder.character.setText(character);
                // Each bind sets a new listener in place of the old one, so a recycled row opens
                // the actor it currently shows.
                holder.itemView.setOnClickListener((view) -> {openActorDetails(item, holder, view);});
            }

            private static void openActorDetails(Cast item, ActorCardHolder holder, View view) {
                Log.e("click", item.getId() + "");
                Intent intent = new Intent(holder.itemView.getContext(), ActorDetailsActivity.class);
                // Only the cast member's id goes into the intent, under the key "actor_id".
                intent.putExtra("actor_id", item.getId());
                holder.itemView.getContext().startActivity(intent);
            }
        };
    }
}

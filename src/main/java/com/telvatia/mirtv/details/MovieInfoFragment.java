/*
 * Shows a movie's details in a single-row list. setMovie stores the movie as JSON in the
 * arguments, onCreate restores it, and onCreateView passes it as a one-item list to an anonymous
 * ItemAdapter. The adapter's binding fills overview, title, grouped budget and revenue, language,
 * first director, companies and one trailer card per video. Tapping a card opens YouTube, falling
 * back to the web. newInstance sets no arguments, so setMovie must be called before the fragment
 * is created.
 */
package com.telvatia.mirtv.details;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telvatia.mirtv.R;
import com.telvatia.mirtv.adapter.ItemAdapter;
import com.telvatia.mirtv.holder.MovieDetailHolder;
import com.telvatia.mirtv.retrofit.tmdb.movie.Crew;
import com.telvatia.mirtv.retrofit.tmdb.movie.Movie;
import com.telvatia.mirtv.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MovieInfoFragment extends Fragment {

    /**
     * Filled in onCreate from the "movie" argument and read in onCreateView.
     */
    private Movie movie;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on setMovie having been called; newInstance alone leaves the arguments unset.
        movie = new Gson().fromJson(getArguments().getString("movie"), Movie.class);
    }

    public static MovieInfoFragment newInstance() {
        return new MovieInfoFragment();
    }

    /**
     * Replaces the whole arguments Bundle, so call it before the fragment is added.
     * MoviePagerAdapter calls it right after newInstance.
     */
    public void setMovie(Movie movie) {
        // Kept in arguments, so a fragment the system recreates has it too.
        Bundle arguments = new Bundle();
        arguments.putString("movie", new Gson().toJson(movie));
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        List<Movie> movies = new ArrayList<>();
        movies.add(movie);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(createAdapter(movies));
        return view;
    }

    private ItemAdapter createAdapter(List<Movie> movies) {
        return new ItemAdapter(movies) {
            @Override
            public void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
                bindMovieInfo((MovieDetailHolder)holder, (Movie)item, position);

            }

            @Override
            public RecyclerView.ViewHolder createHolder(ViewGroup parent) {
                return createMovieHolder(parent);
            }

            public MovieDetailHolder createMovieHolder(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_info, parent,
                        false);
                return new MovieDetailHolder(view);
            }

            public void bindMovieInfo(MovieDetailHolder holder, Movie movie, int position) {
                // A null movie leaves every view with its layout defaults.
                if (movie != null) {
                    setTextIfPresent(holder.description, movie.getOverview());
                    holder.description.setOnClickListener((view) ->{
                        toggleDescription(holder, view);
                    });
                    setTextIfPresent(holder.originalTitle, movie.getTitle());
                    // Groups digits in threes from the right. 1500000 becomes "$1 500 000".
                    String budget = "$" + insertEvery(" ", String.valueOf(movie.getBudget()), 3);
                    // A budget of zero is treated as unknown, and the view keeps its layout text.
                    if (movie.getBudget() != 0 && !budget.equalsIgnoreCase("$0")) {
                        holder.budget.setText(budget);
                    }
                    String revenue = "$" + insertEvery(" ", String.valueOf(movie.getRevenue()), 3);
                    if (movie.getRevenue() != 0 && !revenue.equalsIgnoreCase("$0")) {
                        holder.revenue.setText(revenue);
                    }

                    // Series and type rows do not apply to a movie, so both are removed from the
                    // layout.
                    holder.itemView.findViewById(R.id.series_container).setVisibility(View.GONE);
                    holder.itemView.findViewById(R.id.type_container).setVisibility(View.GONE);

                    setTextIfPresent(holder.originalLanguage, movie.getOriginalLanguage());

                    // Stays "N/A" when no crew member has the job Director. The first match wins,
                    // because the loop breaks on it.
                    String director = "N/A";

                    for (int i = 0; i < movie.getCredits().getCrew().size(); i++) {
                        Crew crew = movie.getCredits().getCrew().get(i);
                        if (crew.getJob().equalsIgnoreCase("Director")) {
                            director = crew.getName();
                            break;
                        }
                    }
                    setTextIfPresent(holder.director, director);

                    setTextIfPresent(holder.homepage, movie.getHomepage());
                    // Joins the names with ", " and no trailing separator: ["A", "B"] gives "A,
                    // B". An empty list gives "", which leaves the view unchanged.
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < movie.getProductionCompanies().size(); i++) {
                        String companyName = movie.getProductionCompanies().get(i).getName();
                        builder.append(companyName);
                        if (i < movie.getProductionCompanies().size() - 1) {
                            builder.append(", ");
                        }
                    }
                    setTextIfPresent(holder.productCompanies, builder.toString());

                    // Each video result becomes a card whose thumbnail is YouTube's mqdefault
                    // image for the video key. With no results, the container is made INVISIBLE
                    // and keeps its space.
                    if (movie.getVideos().getResults().size() > 0) {
                        for (int i = 0; i < movie.getVideos().getResults().size(); i++) {
                            // It is inflated with no parent, so its layout params come only from
                            // the params passed to addView below.
                            View v = LayoutInflater.from(MovieInfoFragment.this.getContext()).inflate(R.layout.holder_trailer, null, false);
                            ImageView poster = (ImageView) v.findViewById(R.id.trailer_image);
                            TextView title = (TextView) v.findViewById(R.id.trailer_title);
                            // A fresh local for each iteration, so every click listener captures
                            // its own video key.
                            String youtubeId = movie.getVideos().getResults().get(i).getKey();
                            String previewUrl = "https://img.youtube.com/vi/" + youtubeId + "/mqdefault.jpg";
                            ImageLoader.loadImageSized(previewUrl, poster, R.mipmap.logo);
                            title.setText(movie.getVideos().getResults().get(i).getName());
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            v.setOnClickListener((view) -> {
                                openTrailer(youtubeId, view);
                            });
                            params.setMargins(20, 20, 20, 20);
                            holder.trailerList.addView(v, params);
                        }
                    } else {
                        holder.itemView.findViewById(R.id.movie_releases_container).setVisibility(View.INVISIBLE);
                    }
                }

            }

            // The same toggle the actor screen uses: END ellipsize means collapsed, so a tap
            // expands to 1000 lines; otherwise it collapses to 4 lines with END.
            private static void toggleDescription(MovieDetailHolder holder, View view) {
                Log.e("click", "click");
                Log.e("click", "click " + holder.description.getEllipsize());
                if (holder.description.getEllipsize() == TextUtils.TruncateAt.END) {
                    holder.description.setMaxLines(1000);
                    holder.description.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                } else {
                    holder.description.setMaxLines(4);
                    holder.description.setEllipsize(TextUtils.TruncateAt.END);
                }
            }

            private void openTrailer(String youtubeId, View view) {
                openYoutube(view.getContext(), youtubeId);
            }

            private void setTextIfPresent(TextView textView, String text) {
                if (text != null && !text.isEmpty()) {
                    textView.setText(text);
                }
            }

            // Inserts from the end every `every` characters. "123456" gives "123 456".
            private String insertEvery(String insertThis, String inHere, int every) {
                // A null input or a non-positive group size throws IllegalArgumentException.
                if ((inHere == null) || (every <= 0)) {
                    throw new IllegalArgumentException("Don't be silly");
                }
                // Strings no longer than one group come back unchanged, so "999" stays "999".
                if (inHere.length() <= every) {
                    return inHere;
                }
                StringBuilder sb = new StringBuilder(inHere);
                for (int i = sb.length() - every; i > 0; i -= every) {
                    sb.insert(i, insertThis);
                }
                return sb.toString();
            }
        };
    }

    /**
     * First tries the vnd.youtube scheme for the YouTube app. If no activity handles it,
     * ActivityNotFoundException is caught and the watch URL opens in whatever handles http links.
     */
    private void openYoutube(Context context, String id) {
        Intent app = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + id));
        try {
            context.startActivity(app);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(web);
        }
    }

}

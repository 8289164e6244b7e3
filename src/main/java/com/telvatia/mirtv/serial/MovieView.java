/*
 * Fills a movie details screen from a Movie: title, comma-joined genres, release year, formatted
 * runtime, poster, up to eight backdrop photos, and a tabbed pager from MoviePagerAdapter.
 * showMovie also adds an app bar listener that shows the title only while the bar is fully
 * collapsed, and it hides the progress bar at the end. Every view is looked up on the holder's
 * activity, so that layout must be set before showMovie runs.
 */
package com.telvatia.mirtv.serial;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.telvatia.mirtv.R;
import com.telvatia.mirtv.details.MoviePagerAdapter;
import com.telvatia.mirtv.photoviewer.PhotoViewer;
import com.telvatia.mirtv.retrofit.tmdb.movie.Genre;
import com.telvatia.mirtv.retrofit.tmdb.movie.Movie;
import com.telvatia.mirtv.utils.ImageLoader;
import com.telvatia.mirtv.views.ActivityViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MovieView {
    private Context context;
    private ActivityViewHolder binding;
    private String movieTitle;

    public MovieView(Context context,ActivityViewHolder binding) {
        this.context =context;
        this.binding =binding;
    }

    public ActivityViewHolder getBinding() {
        return binding;
    }

    public void showMovie(Movie item, String originalName) {
        CollapsingToolbarLayout collapsingToolbar =
                binding.activity.findViewById(R.id.toolbar_layout);
        AppBarLayout appBarLayout =  binding.activity.findViewById(R.id.app_bar);
        // Each showMovie call adds one more listener. The listener reads the movieTitle field when
        // it fires, and that field is assigned further down.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean collapsed = false;
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {

                if(scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // With a scroll range of 400, an offset of -400 shows the title. A later offset
                // such as -100 resets it to a single space.
                if(scrollRange + offset == 0) {
                    collapsingToolbar.setTitle(movieTitle);
                    collapsed = true;
                } else if(collapsed) {
                    collapsingToolbar.setTitle(" ");
                    collapsed = false;
                }
            }
        });
        TextView nameView = binding.activity.findViewById(R.id.movie_title);
        movieTitle = item.getTitle();
        nameView.setText(item.getTitle());
        List<Genre> genres = item.getGenres();
        StringBuilder sb = new StringBuilder();
        // The separator goes only between names: [Drama, Crime] gives "Drama, Crime", and an empty
        // list gives empty text.
        for (int i=0; i < genres.size(); i++){
            sb.append(genres.get(i).getName());
            if (i < genres.size()-1){
                sb.append(", ");
            }
        }
        TextView genresTV = binding.activity.findViewById(R.id.genres);
        genresTV.setText(sb);
        TextView releaseTV = binding.activity.findViewById(R.id.movie_release);
        // Keeps the text before the first dash, so "2014-11-05" gives "2014". An empty date gives
        // "", because split returns a single empty element.
        releaseTV.setText(item.getReleaseDate().split("-")[0]);
        binding.activity.findViewById(R.id.dot).setVisibility(View.VISIBLE);
        TextView timeTV = binding.activity.findViewById(R.id.movie_time);
        int runtime = item.getRuntime();
        // Trace: 0 gives "", 45 gives "45 mins", 60 gives "60 mins" because it is not above 60,
        // and 135 gives "2 hrs 15 mins" (135/60 = 2, remainder 15).
        String time = runtime != 0 ? runtime > 60? runtime/60+" hrs "+runtime%60+" mins":runtime+" mins" : "";
        timeTV.setText(time);
        ImageView logo = binding.activity.findViewById(R.id.logo);
        ImageLoader.loadImage("https://image.tmdb.org/t/p/w220_and_h330_face"+item.getPosterPath(),logo);
        PhotoViewer photoViewer =binding.activity.findViewById(R.id.photo_viewer);
        List<String> urls = new ArrayList<>();
        // Caps the photos at eight: 20 backdrops give 8 URLs, and 3 give 3.
        int photoCount = item.getImages().getBackdrops().size() > 8? 8 : item.getImages().getBackdrops().size();
        for (int i=0; i < photoCount; i++){
            urls.add(item.getImages().getBackdrops().get(i).getFilePath());
        }
        photoViewer.setUrlList(urls);
        photoViewer.setupPager(binding.fragmentManager);

        final ViewPager viewPager = binding.activity.findViewById(R.id.viewpager);
        // originalName is passed on to the pages of the pager.
        viewPager.setAdapter(new MoviePagerAdapter(binding.fragmentManager, item, originalName));

        TabLayout tabLayout = binding.activity.findViewById(R.id.tab_layout);
        // The tabs take their titles from the pager adapter, and true makes them refresh when that
        // adapter changes.
        tabLayout.setupWithViewPager(viewPager, true);
        getBinding().progressBar.setVisibility(View.GONE);

    }

}

/*
 * Fills a serial's detail screen from a loaded Serial: it finds each view through the holder's
 * activity and sets title, genres, first-air year, episode runtime, poster, up to nine backdrops
 * and a tabbed pager, then hides the progress bar. An app-bar offset listener registered first
 * reads the serialTitle field later, so the title assigned further down still reaches the
 * collapsed toolbar. Each call to bindSerial adds another offset listener to the app bar.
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
import com.telvatia.mirtv.details.SerialPagerAdapter;
import com.telvatia.mirtv.photoviewer.PhotoViewer;
import com.telvatia.mirtv.retrofit.tmdb.serial.Genre;
import com.telvatia.mirtv.retrofit.tmdb.serial.Serial;
import com.telvatia.mirtv.utils.ImageLoader;
import com.telvatia.mirtv.views.ActivityViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SerialDetailBinder {
    private ActivityViewHolder detailView;
    private Context context;
    /**
     * Written by bindSerial and read by the offset listener whenever the app bar moves.
     */
    private String serialTitle;

    public SerialDetailBinder(Context context, ActivityViewHolder holder) {
        this.context = context;
        this.detailView = holder;
    }

    public ActivityViewHolder getDetailView() {
        return detailView;
    }

    public void bindSerial(Serial serial, String originalName) {
        final CollapsingToolbarLayout collapsingToolbar = detailView.activity.findViewById(R.id.toolbar_layout);
        AppBarLayout appBar = detailView.activity.findViewById(R.id.app_bar);
        // Show the title in the collapsed toolbar only once the app bar is fully collapsed
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The range is read on the first callback and cached; with a range of 400, an
                // offset of -400 sums to 0 and shows the title, while -399 puts back a blank.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle(serialTitle);
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setTitle(" ");
                    isShow = false;
                }
            }
        });

        TextView serialTitleView = detailView.activity.findViewById(R.id.movie_title);
        // Assigned after the listener is added; the listener reads the field only when it fires,
        // so it sees this value.
        serialTitle = serial.getName();
        serialTitleView.setText(serialTitle);

        List<Genre> genres = serial.getGenres();
        StringBuilder genreBuilder = new StringBuilder();

        // Joins genre names with a comma and space, so Drama and Crime give Drama, Crime and a
        // single genre gives just its name.
        for(int i = 0; i < genres.size(); i++) {
            genreBuilder.append(genres.get(i).getName());
            if(i < genres.size()-1) {
                genreBuilder.append(", ");
            }
        }

        TextView genreView = detailView.activity.findViewById(R.id.genres);
        genreView.setText(genreBuilder);

        TextView releaseView = detailView.activity.findViewById(R.id.movie_release);
        String releaseDate = serial.getFirstAirDate();
        // Keeps the text before the first hyphen, so 2008-01-20 gives 2008.
        String year = releaseDate.split("-")[0];
        releaseView.setText(year);

        detailView.activity.findViewById(R.id.dot).setVisibility(View.VISIBLE);
        TextView timeView = detailView.activity.findViewById(R.id.movie_time);
        // -1 marks no runtime: a null or empty episode list leaves the time text empty; only the
        // first listed runtime is used.
        int runTime = -1;
        if (serial.getEpisodeRunTime() != null) {
            if (serial.getEpisodeRunTime().size() > 0) {
                runTime = serial.getEpisodeRunTime().get(0);
            }
        }
        String printTime = "";
        if(runTime != -1) {
            // Only runtimes above 60 are split, so 90 gives 1 hrs 30 mins and 120 gives 2 hrs 0
            // mins, while exactly 60 stays 60 mins.
            printTime = runTime > 60 ? (runTime / 60) + " hrs " + (runTime % 60) + " mins" : runTime + " mins";
        }
        timeView.setText(printTime);

        ImageView logoView = detailView.activity.findViewById(R.id.logo);
        ImageLoader.loadImage("https://image.tmdb.org/t/p/w220_and_h330_face" + serial.getPosterPath(), logoView);

        PhotoViewer photoViewer = detailView.activity.findViewById(R.id.photo_viewer);
        List<String> urlList = new ArrayList<>();

        // At most the first nine backdrops feed the photo viewer; 12 backdrops yield 9 URLs, 4
        // yield 4.
        int backdropCount = (serial.getImages().getBackdrops().size() > 9) ?
                9 : serial.getImages().getBackdrops().size();
        for(int i = 0; i < backdropCount; i++) {
            urlList.add(serial.getImages().getBackdrops().get(i).getFilePath());
        }
        photoViewer.setUrlList(urlList);
        photoViewer.setupPager(detailView.fragmentManager);

        final ViewPager viewPager = detailView.activity.findViewById(R.id.viewpager);
        SerialPagerAdapter adapter = new SerialPagerAdapter(detailView.fragmentManager, serial, originalName);
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = detailView.activity.findViewById(R.id.tab_layout);
        // The true argument makes the tabs repopulate when the pager adapter's data changes.
        tabLayout.setupWithViewPager(viewPager, true);
        // Hidden last, so if any earlier step throws, the progress bar stays shown.
        getDetailView().progressBar.setVisibility(View.GONE);
    }
}

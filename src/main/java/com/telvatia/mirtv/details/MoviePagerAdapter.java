/*
 * Pager for the movie screen, with tabs for info, cast and programs. The title goes to
 * ProgramPagerAdapter, and getCount is not overridden here, so the page count comes from that
 * class. Each getItem call builds a new fragment and fills it before returning it.
 */
package com.telvatia.mirtv.details;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telvatia.mirtv.retrofit.tmdb.movie.Movie;

public class MoviePagerAdapter extends ProgramPagerAdapter {

    private Movie movie;

    public MoviePagerAdapter(FragmentManager fm, Movie movie, String title) {
        super(fm, title);
        this.movie = movie;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                // setMovie must run before the fragment is created, because onCreate reads the
                // arguments it writes.
                MovieInfoFragment movieInfoFragment = MovieInfoFragment.newInstance();
                movieInfoFragment.setMovie(movie);
                return movieInfoFragment;
            case 1:
                MovieRolesFragment movieRolesFragment = MovieRolesFragment.newInstance();
                movieRolesFragment.setMovie(movie);
                return movieRolesFragment;
            case 2:
                ProgramsFragment programsFragment = ProgramsFragment.newInstance();
                // programs is the list held by ProgramPagerAdapter; it is handed over as it is
                // whenever this page is built.
                programsFragment.setPrograms(programs);
                return programsFragment;
            default:
                return null;
        }
    }

}

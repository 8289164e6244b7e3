/*
 * Two-page pager for search results, with movies first and series second. Both fragments are made
 * once in the constructor with the same query observable, and getItem returns those same
 * instances, so both pages use one shared query stream.
 */
package com.telvatia.mirtv.details;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import rx.Observable;

public class SearchPagerAdapter extends FragmentStatePagerAdapter {

    private final String tag = "SearchPagerAdapter";

    private String[] titles = new String[]{"Фильмы", "Сериалы"};

    private Fragment moviesFragment;
    private Fragment serialsFragment;

    SearchPagerAdapter(FragmentManager fm, Observable<String> query) {
        super(fm);
        Log.e("SearchPagerAdapter", "constructor");

        moviesFragment = MoviesSearchFragment.newInstance(query);
        serialsFragment = SerialsSearchFragment.newInstance(query);
    }

    @Override
    public Fragment getItem(int position) {
        Log.e("SearchPagerAdapter", "getItem " + position);
        switch (position) {
            case 0:
                return moviesFragment;

            case 1:
                return serialsFragment;
        }

        // Any position other than 0 or 1 falls back to the movie page.
        return moviesFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}

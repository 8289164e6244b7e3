/*
 * Search screen that pages search results with tabs. A search Observable of strings is handed in
 * through setSearchObservable and passed on to a SearchPagerAdapter when the view is built, so it
 * must be set before onCreateView runs. The adapter goes into a ViewPager, and a TabLayout tinted
 * with the app's primary colour is linked to that pager.
 */
package com.telvatia.mirtv.details;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telvatia.mirtv.MirTvApp;
import com.telvatia.mirtv.R;

import rx.Observable;

public class TmDbSearchFragment extends Fragment {

    String tag = "TmDbSearchFragment";

    Observable<String> searchObservable;

    public static TmDbSearchFragment newInstance() {
        Log.e("TmDbSearchFragment", "newInstance");
        return new TmDbSearchFragment();
    }

    public Observable<String> getSearchObservable() {
        return searchObservable;
    }

    public void setSearchObservable(Observable<String> searchObservable) {
        Log.e(tag, "setSearchObservable");
        this.searchObservable = searchObservable;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e(tag, "onCreateView");

        View view = inflater.inflate(R.layout.fragment_tmdb_search, container, false);




        ViewPager viewPager = view.findViewById(R.id.viewpager);
        // The adapter is set before the tabs are linked, so the tabs are built from its pages.
        setupViewPager(viewPager);

        TabLayout tabs = view.findViewById(R.id.tab_layout);
        // Colour comes from the app's stored preferences, so the tabs follow the chosen theme
        // colour.
        tabs.setBackgroundColor(MirTvApp.getPreferences().getPrimaryColor());
        // Passing true makes the tabs rebuild themselves whenever the adapter's contents change.
        tabs.setupWithViewPager(viewPager, true);


        return view;
    }

    @Override
    public void onDestroy() {
        Log.e(tag, "onDestroy");
        super.onDestroy();
    }

    private void setupViewPager(ViewPager viewPager) {
        // Child fragment manager, because the pages are fragments nested inside this fragment.
        SearchPagerAdapter adapter = new SearchPagerAdapter(getChildFragmentManager(), searchObservable);

        viewPager.setAdapter(adapter);
    }
}

/*
 * Switches between two fragment containers, a now-playing list and search results, showing one at
 * a time. The search view's text changes become an Rx stream that is debounced, filtered and
 * published, then handed to the search fragment the first time search results are shown. Closing
 * the search view or pressing back while results show returns to the now-playing list.
 */
package com.telvatia.mirtv;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentTransaction;

import com.telvatia.mirtv.details.NowPlayingFragment;
import com.telvatia.mirtv.details.TmDbSearchFragment;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.subscriptions.Subscriptions;

public class MoviesActivity extends BaseActivity {

    String tag = "MoviesActivity";
    NowPlayingFragment nowPlayingFragment;
    TmDbSearchFragment searchFragment;
    /**
     * Built in onCreateOptionsMenu, so it is null until the menu has been created.
     */
    Observable<String> searchQueries;
    SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(tag, "onCreate");
        setContentView(R.layout.activity_movies);
        setupToolbar("Кинотека",true);
        // Both fragments are created once here and reused by each replace when the view switches.
        nowPlayingFragment = NowPlayingFragment.newInstance();
        searchFragment = TmDbSearchFragment.newInstance();
        showNowPlaying();
    }

    private void showNowPlaying() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container_now_playing, nowPlayingFragment);
        ft.commit();
        findViewById(R.id.container_now_playing).setVisibility(View.VISIBLE);
        findViewById(R.id.container_search).setVisibility(View.GONE);
    }

    private void showSearchResults() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The query stream is handed over only while the fragment has none, so the fragment keeps
        // the first stream even if the menu later builds a new one.
        if (searchFragment.getSearchObservable() == null) {
            searchFragment.setSearchObservable(searchQueries);
        }
        ft.replace(R.id.container_search, searchFragment);
        ft.commit();
        findViewById(R.id.container_now_playing).setVisibility(View.GONE);
        findViewById(R.id.container_search).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.e(tag, "onCreateOptionsMenu");
        getMenuInflater().inflate(R.menu.menu_default, menu);
        searchView = (SearchView) menu.findItem(R.id.menuSearch).getActionView();

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                Log.e("searchView", "onClose");
                showNowPlaying();
                return false;
            }
        });
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("searchView", "onClick");

                showSearchResults();
            }
        });

        searchView.setQueryHint("Search");
        configureSearchView(searchView);


        // debounce emits the latest text only after it has stayed unchanged for 500 ms, the filter
        // drops empty text so clearing the field starts no search, and publish gives a connectable
        // observable that its subscribers share and that emits nothing until connected.
        searchQueries = createQueryObservable(searchView)
                .debounce(500, TimeUnit.MILLISECONDS)
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return s.length() > 0;
                    }
                })
                .publish();

        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Each subscription installs its own query listener on the view, replacing the previous one,
     * so only the most recent subscriber receives text.
     */
    public Observable<String> createQueryObservable(final SearchView queryView) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {

                queryView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Every change, empty text included, is emitted; filtering is left to the
                        // chain built in onCreateOptionsMenu.
                        subscriber.onNext(newText);
                        return false;
                    }
                });

                // Logs when the subscriber is unsubscribed
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        Log.e(tag, "Clear resources");
                    }
                }));
            }
        });
    }

    @Override
    public void onBackPressed() {
        Log.e(tag, "onBackPressed");
        // While results are visible, back clears the query without submitting, collapses the
        // search view and shows the now-playing list instead of leaving the activity.
        if (findViewById(R.id.container_search).getVisibility() == View.VISIBLE) {
            searchView.setQuery("",false);
            searchView.clearFocus();
            searchView.setIconified(true);
            searchView.requestFocus();
            showNowPlaying();
        } else {
            super.onBackPressed();
        }
    }
}

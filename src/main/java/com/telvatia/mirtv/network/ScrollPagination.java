package com.telvatia.mirtv.network;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvatia.mirtv.retrofit.tmdb.movie.search.MovieResult;
import com.telvatia.mirtv.retrofit.tmdb.movie.search.MovieSearchResult;
import com.telvatia.mirtv.utils.RetrofitClient;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

/**
 * Pages of TMDb "now playing", requested as the list scrolls near its end, and movie search.
 */
public class ScrollPagination {

    /**
     * Emits the next page number, (itemCount - emptyListCount) / limit + 1, whenever the last
     * visible row is within limit / 2 of the end, and once on subscribe while the list is still
     * empty. Repeats of a page are left to the subscriber to drop. The listener is removed on
     * unsubscribe.
     */
    public Observable<Integer> observeEndOfList(RecyclerView recyclerView, int limit, int emptyListCount) {
        return Observable.<Integer>create(subscriber -> {
            RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    int count = view.getAdapter().getItemCount();
                    int last = ((LinearLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition();
                    if (!subscriber.isUnsubscribed() && last >= count - 1 - limit / 2) {
                        subscriber.onNext((count - emptyListCount) / limit + 1);
                    }
                }
            };
            recyclerView.addOnScrollListener(listener);
            subscriber.add(Subscriptions.create(() -> recyclerView.removeOnScrollListener(listener)));
            if (recyclerView.getAdapter().getItemCount() == emptyListCount) {
                subscriber.onNext(1);
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<MovieResult>> getMoviesPage(int page) {
        return TmdbRepository.onMainThread(RetrofitClient.getTmdbService()
                .getNowPlayingMovies(TmdbRepository.apiKey(), page, TmdbRepository.LANGUAGE)
                .map(MovieSearchResult::getResults));
    }

    public Observable<List<MovieResult>> searchMovies(String query) {
        return new TmdbRepository().searchMovies(query);
    }
}

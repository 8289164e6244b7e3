/*
 * Holds what the TMDb calls in this package share: the API key from string resources, a fixed
 * language code and io-to-main scheduling. It uses them for searches and for a person's credits.
 * Searches use the plain service and unwrap each page to its results list; credit lookups use the
 * caching service and pass the body through unchanged.
 */
package com.telvatia.mirtv.network;

import com.telvatia.mirtv.MirTvApp;
import com.telvatia.mirtv.R;
import com.telvatia.mirtv.retrofit.tmdb.actor.ActorMovies;
import com.telvatia.mirtv.retrofit.tmdb.actor.ActorSerials;
import com.telvatia.mirtv.retrofit.tmdb.movie.search.MovieResult;
import com.telvatia.mirtv.retrofit.tmdb.movie.search.MovieSearchResult;
import com.telvatia.mirtv.retrofit.tmdb.serial.search.SerialResult;
import com.telvatia.mirtv.retrofit.tmdb.serial.search.SerialSearchResult;
import com.telvatia.mirtv.utils.RetrofitClient;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * TMDb searches and a person's credits. Like the other TMDb repositories, each call runs on an io
 * thread and delivers on the main thread, since subscribers touch views.
 */
public class TmdbRepository {

    /**
     * Sent with every TMDb request in this package, so localized text comes back where TMDb has
     * it.
     */
    static final String LANGUAGE = "ru-RU";

    static String apiKey() {
        return MirTvApp.getAppContext().getString(R.string.tmdb_api_key);
    }

    /**
     * subscribeOn moves the request off the main thread; observeOn delivers onNext and onError on
     * the main thread, where views may be touched.
     */
    static <T> Observable<T> onMainThread(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<MovieResult>> searchMovies(String query) {
        // The list is null when the response has no results field, since Gson leaves missing
        // fields null.
        return onMainThread(RetrofitClient.getTmdbService().searchMovies(apiKey(), query, LANGUAGE)
                .map(MovieSearchResult::getResults));
    }

    public Observable<List<SerialResult>> searchSerials(String query) {
        return onMainThread(RetrofitClient.getTmdbService().searchSerials(apiKey(), query, LANGUAGE)
                .map(SerialSearchResult::getResults));
    }

    public Observable<ActorMovies> getActorMovies(int actorId) {
        return onMainThread(RetrofitClient.getTmdbCacheService().getActorMovies(actorId, apiKey(), LANGUAGE));
    }

    public Observable<ActorSerials> getActorSerials(int actorId) {
        return onMainThread(RetrofitClient.getTmdbCacheService().getActorSerials(actorId, apiKey(), LANGUAGE));
    }
}

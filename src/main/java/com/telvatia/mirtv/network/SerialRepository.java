/*
 * Fetches one TMDb movie by id through the caching service, with credits, videos and images
 * appended, running on io and delivering on the main thread.
 */
package com.telvatia.mirtv.network;

import com.telvatia.mirtv.retrofit.tmdb.movie.Movie;
import com.telvatia.mirtv.utils.RetrofitClient;

import rx.Observable;

/**
 * Loads a movie, with its credits, videos and images.
 */
public class SerialRepository {

    public Observable<Movie> getMovieDetails(int movieId) {
        return TmdbRepository.onMainThread(RetrofitClient.getTmdbCacheService()
                .getMovie(movieId, TmdbRepository.apiKey(), "credits,videos,images", TmdbRepository.LANGUAGE));
    }
}

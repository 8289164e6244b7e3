/*
 * Fetches one TMDb person by id through the caching service, with images and tagged_images
 * appended, running on io and delivering on the main thread.
 */
package com.telvatia.mirtv.network;

import com.telvatia.mirtv.retrofit.tmdb.actor.Actor;
import com.telvatia.mirtv.utils.RetrofitClient;

import rx.Observable;

/**
 * Loads a person, with their profile and tagged images.
 */
public class MovieRepository {

    public Observable<Actor> getActorDetails(int actorId) {
        return TmdbRepository.onMainThread(RetrofitClient.getTmdbCacheService()
                .getActor(actorId, TmdbRepository.apiKey(), "images,tagged_images", TmdbRepository.LANGUAGE));
    }
}

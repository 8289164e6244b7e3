/*
 * Fetches one TMDb TV serial by id through the caching service, with credits, videos and images
 * appended, running on io and delivering on the main thread.
 */
package com.telvatia.mirtv.network;

import com.telvatia.mirtv.retrofit.tmdb.serial.Serial;
import com.telvatia.mirtv.utils.RetrofitClient;

import rx.Observable;

/**
 * Loads a serial, with its credits, videos and images.
 */
public class ActorRepository {

    public Observable<Serial> getSerialDetails(int serialId) {
        return TmdbRepository.onMainThread(RetrofitClient.getTmdbCacheService()
                .getSerial(serialId, TmdbRepository.apiKey(), "credits,videos,images", TmdbRepository.LANGUAGE));
    }
}

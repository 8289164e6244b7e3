/*
 * Adds the credit's release date, kept as the string sent, to the id, title and poster read by
 * MovieResult.
 */
package com.telvatia.mirtv.retrofit.tmdb.actor;

import com.google.gson.annotations.SerializedName;
import com.telvatia.mirtv.retrofit.tmdb.movie.search.MovieResult;

/**
 * A movie in a person's movie credits.
 */
public class ActorMoviesCast extends MovieResult {

    @SerializedName("release_date")
    private String releaseDate;

    public String getReleaseDate() { return releaseDate; }
}

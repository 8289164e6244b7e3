/*
 * Gson wrapper of one results page; ScrollPagination and TmdbRepository map it straight to
 * getResults, so only the list reaches subscribers.
 */
package com.telvatia.mirtv.retrofit.tmdb.movie.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of movie results.
 */
public class MovieSearchResult {

    @SerializedName("results")
    private List<MovieResult> results;

    public List<MovieResult> getResults() { return results; }
}

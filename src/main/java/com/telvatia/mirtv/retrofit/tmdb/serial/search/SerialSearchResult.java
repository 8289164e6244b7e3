/*
 * Gson model of one page of a serial search, mapping the JSON "results" array to a list.
 */
package com.telvatia.mirtv.retrofit.tmdb.serial.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of serial results.
 */
public class SerialSearchResult {

    @SerializedName("results")
    private List<SerialResult> results;

    public List<SerialResult> getResults() { return results; }
}

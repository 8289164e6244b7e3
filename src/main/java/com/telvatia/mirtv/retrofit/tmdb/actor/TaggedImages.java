package com.telvatia.mirtv.retrofit.tmdb.actor;

import com.google.gson.annotations.SerializedName;

import com.telvatia.mirtv.retrofit.tmdb.Image;

import java.util.List;

/**
 * One page of a person's tagged images.
 */
public class TaggedImages {

    @SerializedName("results")
    private List<Image> results;

    public List<Image> getResults() { return results; }
}

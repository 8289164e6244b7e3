package com.telvatia.mirtv.retrofit.tmdb.serial;

import com.google.gson.annotations.SerializedName;

import com.telvatia.mirtv.retrofit.tmdb.Image;

import java.util.List;

/**
 * Backdrops of a title, appended as "images".
 */
public class Images {

    @SerializedName("backdrops")
    private List<Image> backdrops;

    public List<Image> getBackdrops() { return backdrops; }
}

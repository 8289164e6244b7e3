package com.telvatia.mirtv.retrofit.tmdb.movie.search;

import com.google.gson.annotations.SerializedName;

/**
 * A movie search or now playing result; also passed between screens as JSON.
 */
public class MovieResult {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("poster_path")
    private String posterPath;

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getPosterPath() { return posterPath; }
}

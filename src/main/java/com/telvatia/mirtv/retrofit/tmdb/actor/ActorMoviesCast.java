package com.telvatia.mirtv.retrofit.tmdb.actor;

import com.google.gson.annotations.SerializedName;

/**
 * A movie in a person's movie credits.
 */
public class ActorMoviesCast {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("poster_path")
    private String posterPath;
    @SerializedName("release_date")
    private String releaseDate;

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getPosterPath() { return posterPath; }
    public String getReleaseDate() { return releaseDate; }
}

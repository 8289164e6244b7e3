package com.telvatia.mirtv.retrofit.tmdb.serial.search;

import com.google.gson.annotations.SerializedName;

/**
 * A serial search result; also passed between screens as JSON.
 */
public class SerialResult {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("poster_path")
    private String posterPath;

    public int getId() { return id; }
    public String getName() { return name; }
    public String getPosterPath() { return posterPath; }
}

package com.telvatia.mirtv.retrofit.tmdb.actor;

import com.google.gson.annotations.SerializedName;

/**
 * A serial in a person's TV credits.
 */
public class ActorSerialsCast {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("poster_path")
    private String posterPath;
    @SerializedName("first_air_date")
    private String firstAirDate;

    public int getId() { return id; }
    public String getName() { return name; }
    public String getPosterPath() { return posterPath; }
    public String getFirstAirDate() { return firstAirDate; }
}

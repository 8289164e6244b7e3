/*
 * Gson model of a genre, reused by the serial Genre subclass.
 */
package com.telvatia.mirtv.retrofit.tmdb.movie;

import com.google.gson.annotations.SerializedName;

/**
 * A genre.
 */
public class Genre {

    @SerializedName("name")
    private String name;

    public String getName() { return name; }
}

package com.telvatia.mirtv.retrofit.tmdb.serial;

import com.google.gson.annotations.SerializedName;

/**
 * A video; key is its YouTube id.
 */
public class Result {

    @SerializedName("key")
    private String key;
    @SerializedName("name")
    private String name;

    public String getKey() { return key; }
    public String getName() { return name; }
}

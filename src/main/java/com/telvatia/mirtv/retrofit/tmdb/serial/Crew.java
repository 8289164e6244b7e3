package com.telvatia.mirtv.retrofit.tmdb.serial;

import com.google.gson.annotations.SerializedName;

/**
 * A crew member.
 */
public class Crew {

    @SerializedName("job")
    private String job;
    @SerializedName("name")
    private String name;

    public String getJob() { return job; }
    public String getName() { return name; }
}

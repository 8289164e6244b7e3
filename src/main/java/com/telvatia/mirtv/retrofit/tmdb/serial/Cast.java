package com.telvatia.mirtv.retrofit.tmdb.serial;

import com.google.gson.annotations.SerializedName;

/**
 * A cast member; id is the person id, character may be null.
 */
public class Cast {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("character")
    private String character;
    @SerializedName("profile_path")
    private String profilePath;

    public int getId() { return id; }
    public String getName() { return name; }
    public String getCharacter() { return character; }
    public String getProfilePath() { return profilePath; }
}

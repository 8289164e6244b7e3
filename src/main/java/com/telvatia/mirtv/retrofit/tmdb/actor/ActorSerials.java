/*
 * Gson target for a person's TV credits; the cast list stays null when absent.
 */
package com.telvatia.mirtv.retrofit.tmdb.actor;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A person's TV credits.
 */
public class ActorSerials {

    @SerializedName("cast")
    private List<ActorSerialsCast> cast;

    public List<ActorSerialsCast> getCast() { return cast; }
}

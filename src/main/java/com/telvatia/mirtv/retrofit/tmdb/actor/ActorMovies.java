/*
 * Gson model of an id plus cast and crew lists, each bound to its JSON key by @SerializedName and
 * kept by @Expose when Gson excludes unexposed fields.
 */
package com.telvatia.mirtv.retrofit.tmdb.actor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActorMovies {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Both lists stay null, not empty, when their key is absent from the JSON.
     */
    @SerializedName("cast")
    @Expose
    private List<ActorMoviesCast> cast = null;
    @SerializedName("crew")
    @Expose
    private List<ActorMoviesCrew> crew = null;

    public List<ActorMoviesCast> getCast() {
        return cast;
    }

    public void setCast(List<ActorMoviesCast> cast) {
        this.cast = cast;
    }

    public List<ActorMoviesCrew> getCrew() {
        return crew;
    }

    public void setCrew(List<ActorMoviesCrew> crew) {
        this.crew = crew;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

}

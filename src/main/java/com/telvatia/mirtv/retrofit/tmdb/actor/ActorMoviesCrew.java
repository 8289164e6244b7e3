package com.telvatia.mirtv.retrofit.tmdb.actor;

/**
 * A crew entry of a person's movie credits; no field is read.
 */
public class ActorMoviesCrew {
}

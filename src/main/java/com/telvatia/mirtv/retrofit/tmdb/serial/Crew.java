package com.telvatia.mirtv.retrofit.tmdb.serial;

/**
 * A serial's crew entries read the same fields as a movie's.
 */
public class Crew extends com.telvatia.mirtv.retrofit.tmdb.movie.Crew {
}

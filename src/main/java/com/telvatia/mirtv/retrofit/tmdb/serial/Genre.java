package com.telvatia.mirtv.retrofit.tmdb.serial;

/**
 * A serial's genres read the same fields as a movie's.
 */
public class Genre extends com.telvatia.mirtv.retrofit.tmdb.movie.Genre {
}

package com.telvatia.mirtv.retrofit.tmdb.serial;

/**
 * A serial's cast entries read the same fields as a movie's.
 */
public class Cast extends com.telvatia.mirtv.retrofit.tmdb.movie.Cast {
}

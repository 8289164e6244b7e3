package com.telvatia.mirtv.retrofit.tmdb.serial;

/**
 * A serial's images read the same fields as a movie's.
 */
public class Images extends com.telvatia.mirtv.retrofit.tmdb.movie.Images {
}

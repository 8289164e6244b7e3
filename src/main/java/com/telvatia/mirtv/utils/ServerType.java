/*
 * Selects which base URL, cache and TLS setup RetrofitClient applies.
 */
package com.telvatia.mirtv.utils;

public enum ServerType {
    MY_SERVER,
    TMDB,
    TMDB_CACHE
}

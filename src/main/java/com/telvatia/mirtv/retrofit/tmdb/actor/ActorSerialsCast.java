/*
 * Adds the first air date, kept as the string sent, to the fields SerialResult reads for each TV
 * credit.
 */
package com.telvatia.mirtv.retrofit.tmdb.actor;

import com.google.gson.annotations.SerializedName;
import com.telvatia.mirtv.retrofit.tmdb.serial.search.SerialResult;

/**
 * A serial in a person's TV credits.
 */
public class ActorSerialsCast extends SerialResult {

    @SerializedName("first_air_date")
    private String firstAirDate;

    public String getFirstAirDate() { return firstAirDate; }
}

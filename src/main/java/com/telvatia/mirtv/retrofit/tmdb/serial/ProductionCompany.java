/*
 * Gson model of a production company, used by both Movie and Serial.
 */
package com.telvatia.mirtv.retrofit.tmdb.serial;

import com.google.gson.annotations.SerializedName;

/**
 * A production company.
 */
public class ProductionCompany {

    @SerializedName("name")
    private String name;

    public String getName() { return name; }
}

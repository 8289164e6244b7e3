/*
 * Gson model of a movie detail response. The appended sections arrive as the nested credits,
 * videos and images objects and stay null when not requested. Missing numbers stay 0.
 */
package com.telvatia.mirtv.retrofit.tmdb.movie;

import com.google.gson.annotations.SerializedName;

import com.telvatia.mirtv.retrofit.tmdb.serial.ProductionCompany;
import com.telvatia.mirtv.retrofit.tmdb.serial.Result;

import java.util.List;

/**
 * A movie from /3/movie/{id} with append_to_response "credits,videos,images". budget and
 * revenue are long: values above 2^31 occur.
 */
public class Movie {

    @SerializedName("title")
    private String title;
    @SerializedName("genres")
    private List<Genre> genres;
    /**
     * Kept as the string TMDb sends.
     */
    @SerializedName("release_date")
    private String releaseDate;
    /**
     * Length in minutes; 0 when the key is absent.
     */
    @SerializedName("runtime")
    private int runtime;
    @SerializedName("poster_path")
    private String posterPath;
    /**
     * Backdrops only; poster_path gives the main poster.
     */
    @SerializedName("images")
    private Images images;
    @SerializedName("overview")
    private String overview;
    @SerializedName("budget")
    private long budget;
    @SerializedName("revenue")
    private long revenue;
    @SerializedName("original_language")
    private String originalLanguage;
    @SerializedName("credits")
    private Credits credits;
    @SerializedName("homepage")
    private String homepage;
    /**
     * Reuses the serial package's company model, which reads only the name.
     */
    @SerializedName("production_companies")
    private List<ProductionCompany> productionCompanies;
    /**
     * Each result's key is a YouTube id; Serial reuses this same Videos type.
     */
    @SerializedName("videos")
    private Videos videos;

    public String getTitle() { return title; }
    public List<Genre> getGenres() { return genres; }
    public String getReleaseDate() { return releaseDate; }
    public int getRuntime() { return runtime; }
    public String getPosterPath() { return posterPath; }
    public Images getImages() { return images; }
    public String getOverview() { return overview; }
    public long getBudget() { return budget; }
    public long getRevenue() { return revenue; }
    public String getOriginalLanguage() { return originalLanguage; }
    public Credits getCredits() { return credits; }
    public String getHomepage() { return homepage; }
    public List<ProductionCompany> getProductionCompanies() { return productionCompanies; }
    public Videos getVideos() { return videos; }

    /**
     * Holds the movie package's Cast and Crew; Serial declares its own Credits over the serial
     * subclasses.
     */
    public static class Credits {
        @SerializedName("cast")
        private List<Cast> cast;
        @SerializedName("crew")
        private List<Crew> crew;

        public List<Cast> getCast() { return cast; }
        public List<Crew> getCrew() { return crew; }
    }

    /**
     * Wrapper of the videos object's results array.
     */
    public static class Videos {
        @SerializedName("results")
        private List<Result> results;

        public List<Result> getResults() { return results; }
    }
}

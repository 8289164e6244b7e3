/*
 * Gson model of a TV serial detail response, built like Movie: the appended sections arrive as
 * nested credits, videos and images objects, null when not requested.
 */
package com.telvatia.mirtv.retrofit.tmdb.serial;

import com.google.gson.annotations.SerializedName;
import com.telvatia.mirtv.retrofit.tmdb.movie.Movie;

import java.util.List;

/**
 * A serial from /3/tv/{id} with append_to_response "credits,videos,images".
 */
public class Serial {

    @SerializedName("name")
    private String name;
    @SerializedName("genres")
    private List<Genre> genres;
    /**
     * Both air dates stay as the strings sent.
     */
    @SerializedName("first_air_date")
    private String firstAirDate;
    @SerializedName("last_air_date")
    private String lastAirDate;
    /**
     * A list, since a serial can have several episode lengths in minutes; check for null or empty
     * before reading an element.
     */
    @SerializedName("episode_run_time")
    private List<Integer> episodeRunTime;
    @SerializedName("poster_path")
    private String posterPath;
    /**
     * The serial Images subclass, which reads the same backdrops as a movie's.
     */
    @SerializedName("images")
    private Images images;
    @SerializedName("overview")
    private String overview;
    /**
     * type and status are free text as sent, not enums.
     */
    @SerializedName("type")
    private String type;
    @SerializedName("status")
    private String status;
    @SerializedName("original_language")
    private String originalLanguage;
    @SerializedName("credits")
    private Credits credits;
    @SerializedName("homepage")
    private String homepage;
    @SerializedName("production_companies")
    private List<ProductionCompany> productionCompanies;
    /**
     * Shares Movie.Videos, so video keys are read the same way for both kinds of title.
     */
    @SerializedName("videos")
    private Movie.Videos videos;

    public String getName() { return name; }
    public List<Genre> getGenres() { return genres; }
    public String getFirstAirDate() { return firstAirDate; }
    public String getLastAirDate() { return lastAirDate; }
    public List<Integer> getEpisodeRunTime() { return episodeRunTime; }
    public String getPosterPath() { return posterPath; }
    public Images getImages() { return images; }
    public String getOverview() { return overview; }
    public String getType() { return type; }
    public String getStatus() { return status; }
    public String getOriginalLanguage() { return originalLanguage; }
    public Credits getCredits() { return credits; }
    public String getHomepage() { return homepage; }
    public List<ProductionCompany> getProductionCompanies() { return productionCompanies; }
    public Movie.Videos getVideos() { return videos; }

    /**
     * Same shape as Movie.Credits but typed with the serial Cast and Crew subclasses, which add no
     * fields.
     */
    public static class Credits {
        @SerializedName("cast")
        private List<Cast> cast;
        @SerializedName("crew")
        private List<Crew> crew;

        public List<Cast> getCast() { return cast; }
        public List<Crew> getCrew() { return crew; }
    }
}

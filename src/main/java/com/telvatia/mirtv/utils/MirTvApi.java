/*
 * Retrofit description of two HTTP APIs, where each call returns an RxJava Observable that yields
 * the Gson-parsed response. The first four methods target the channel server: the channel list,
 * one channel's schedule, the app version and saving a channel list. The rest target TMDB
 * endpoints for movies, TV series and people. RetrofitClient builds this same interface against
 * different base URLs, so the host a call reaches depends on which service instance it is invoked
 * on.
 */
package com.telvatia.mirtv.utils;

import com.telvatia.mirtv.retrofit.ChannelItem;
import com.telvatia.mirtv.retrofit.ProgramItem;
import com.telvatia.mirtv.retrofit.VersionAppItem;
import com.telvatia.mirtv.retrofit.tmdb.actor.Actor;
import com.telvatia.mirtv.retrofit.tmdb.actor.ActorMovies;
import com.telvatia.mirtv.retrofit.tmdb.actor.ActorSerials;
import com.telvatia.mirtv.retrofit.tmdb.actor.TaggedImages;
import com.telvatia.mirtv.retrofit.tmdb.movie.Images;
import com.telvatia.mirtv.retrofit.tmdb.movie.Movie;
import com.telvatia.mirtv.retrofit.tmdb.movie.search.MovieSearchResult;
import com.telvatia.mirtv.retrofit.tmdb.serial.Serial;
import com.telvatia.mirtv.retrofit.tmdb.serial.search.SerialSearchResult;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface MirTvApi {
    @GET("/api/v2/getAllChannels.php")
    Observable<List<ChannelItem>> getAllChannels();

    @GET("/api/v2/getProgramAndDesc.php?")
    Observable<ProgramItem> getProgramAndDesc(@Query("name") String channelName);

    @GET("/api/v2/getVersionApp.php")
    Observable<VersionAppItem> getAppVersion();

    /**
     * Declares a JSON content type for the string body and returns the raw ResponseBody without
     * converting it.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("/api/v2/saveListChannel.php")
    Observable<ResponseBody> saveChannelList(@Body String listChannel);

    /**
     * The first argument is sent as api_key.
     */
    @GET("/3/movie/now_playing?")
    Observable<MovieSearchResult> getNowPlayingMovies(@Query("api_key") String apiKey, @Query("page") int page, @Query("language") String language);

    @GET("/3/search/movie?")
    Observable<MovieSearchResult> searchMovies(@Query("api_key") String apiKey, @Query("query") String name, @Query("language") String language);

    @GET("/3/search/tv?")
    Observable<SerialSearchResult> searchSerials(@Query("api_key") String apiKey, @Query("query") String name, @Query("language") String language);

    /**
     * appendToResponse asks TMDB to embed further sub-resources, such as credits or videos, in the
     * same movie response; getActor and getSerial take the same parameter.
     */
    @GET("/3/movie/{movie_id}?")
    Observable<Movie> getMovie(@Path("movie_id") int movieId, @Query("api_key") String apiKey, @Query("append_to_response") String appendToResponse, @Query("language") String language);

    /**
     * includeImageLanguage filters which image languages TMDB returns, independently of the
     * language parameter used for text fields.
     */
    @GET("/3/movie/{movie_id}/images?")
    Observable<Images> getMovieImages(@Path("movie_id") int movieId, @Query("api_key") String apiKey, @Query("include_image_language") String includeImageLanguage, @Query("language") String language);

    @GET("/3/person/{person_id}?")
    Observable<Actor> getActor(@Path("person_id") int personId, @Query("api_key") String apiKey, @Query("append_to_response") String appendToResponse, @Query("language") String language);

    @GET("/3/person/{person_id}/movie_credits?")
    Observable<ActorMovies> getActorMovies(@Path("person_id") int personId, @Query("api_key") String apiKey, @Query("language") String language);

    @GET("/3/person/{person_id}/tv_credits?")
    Observable<ActorSerials> getActorSerials(@Path("person_id") int personId, @Query("api_key") String apiKey, @Query("language") String language);

    /**
     * Tagged images come back in pages, and page selects which one is returned.
     */
    @GET("/3/person/{person_id}/tagged_images?")
    Observable<TaggedImages> getActorTaggedImages(@Path("person_id") int personId, @Query("api_key") String apiKey, @Query("page") int page, @Query("language") String language);

    @GET("/3/tv/{tv_id}?")
    Observable<Serial> getSerial(@Path("tv_id") int tvId, @Query("api_key") String apiKey, @Query("append_to_response") String appendToResponse, @Query("language") String language);

    /**
     * Returns the serial package's Images type, written fully qualified because the movie Images
     * import already holds that simple name in this file.
     */
    @GET("/3/tv/{serial_id}/images?")
    Observable<com.telvatia.mirtv.retrofit.tmdb.serial.Images> getSerialImages(@Path("serial_id") int serialId, @Query("api_key") String apiKey, @Query("include_image_language") String includeImageLanguage, @Query("language") String language);

}

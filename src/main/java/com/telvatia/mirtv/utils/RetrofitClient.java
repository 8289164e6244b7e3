/*
 * Builds and caches three Retrofit instances of MirTvApi: one for the channel server, one for TMDB
 * and one for TMDB with a disk cache. Each static getter creates its service on first use by
 * running the private constructor. The constructor stores the result in the matching static field
 * instead of returning it, and later calls reuse that field. Only the cached variant installs the
 * cache and the header-rewriting interceptor, while both TMDB variants try a custom TLS socket
 * factory.
 */
package com.telvatia.mirtv.utils;

import android.util.Log;

import com.telvatia.mirtv.MirTvApp;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    /**
     * Five mebibytes, 5 * 1024 * 1024 = 5,242,880 bytes, for the OkHttp response cache in the app
     * cache directory.
     */
    public static final int MAX_SIZE_CACHE_TMDB = 5 * 1024 * 1024;

    private static MirTvApi myServerService;
    private static MirTvApi tmdbService;
    private static MirTvApi tmdbCacheService;

    private static Response cacheInterceptor(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Online, responses may be reused for up to 86400 seconds, one day; offline, only cached
        // responses are allowed, up to 604800 seconds (7 days) past expiry.
        if (MirTvApp.getNetworkMonitor().isConnected())
            request = request.newBuilder().header("Cache-Control", "public, max-age=" + 86400).build();
        else
            request = request.newBuilder().header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 7).build() ;

        Response response = chain.proceed(request);
        // OkHttp answers an only-if-cached request that has no usable cached entry with a 504. An
        // offline cache miss therefore surfaces here as an ApiException carrying the body text and
        // host.
        if (response.code() == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
            ResponseBody body = response.body();
            String url = request.url().host();
            throw new ApiException(response.code(), body != null ? body.string() : "", response.toString()).withUrl(url);
        }
        return response;
    }

    private RetrofitClient(ServerType serverType) {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);

        if(serverType == ServerType.TMDB_CACHE) {
            httpClientBuilder.cache(new Cache(MirTvApp.getAppContext().getCacheDir(), MAX_SIZE_CACHE_TMDB))
                    .addInterceptor(RetrofitClient::cacheInterceptor);
        }

        if (serverType == ServerType.TMDB || serverType == ServerType.TMDB_CACHE) {
            TlsSocketFactory tlsSocketFactory;
            try {
                tlsSocketFactory = new TlsSocketFactory();
                // The custom factory is installed only when it exposes a trust manager; if
                // construction fails, the exception is printed and OkHttp's default TLS setup
                // remains.
                if (tlsSocketFactory.getTrustManager() != null)
                    httpClientBuilder.sslSocketFactory(tlsSocketFactory, tlsSocketFactory.getTrustManager());
            } catch (KeyManagementException | NoSuchAlgorithmException | KeyStoreException e) {
                e.printStackTrace();
            }
        }

        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClientBuilder.build())
                .baseUrl(baseUrlFor(serverType))
                .build();

        // The constructor's only output is this assignment to the static field that matches the
        // server type.
        switch (serverType) {
            case MY_SERVER:
                myServerService = retrofit.create(MirTvApi.class);
                break;
            case TMDB:
                tmdbService = retrofit.create(MirTvApi.class);
                break;
            case TMDB_CACHE:
                tmdbCacheService = retrofit.create(MirTvApi.class);
                break;
        }
    }

    private String baseUrlFor(ServerType serverType) {
        // System properties can override both base URLs, and the defaults apply when they are
        // unset. The interface paths begin with a slash, so Retrofit resolves them against the
        // host root whatever path the base URL carries.
        String baseUrlTMDB = System.getProperty("mirtv.tmdbUrl", "https://api.themoviedb.org");
        String baseUrlMirTV = System.getProperty("mirtv.serverUrl", "https://channels.example/");

        switch (serverType) {
            case MY_SERVER:
                return baseUrlMirTV;
            case TMDB:
                return baseUrlTMDB;
            case TMDB_CACHE:
                return baseUrlTMDB;
            default:
                return baseUrlMirTV;

        }
    }



    public static MirTvApi getMyServerService() {
        if (myServerService == null)
            new RetrofitClient(ServerType.MY_SERVER);

        return myServerService;
    }

    public static MirTvApi getTmdbService() {
        if (tmdbService == null)
            new RetrofitClient(ServerType.TMDB);

        return tmdbService;
    }

    public static MirTvApi getTmdbCacheService() {
        Log.e("RetrofitApi", "getCacheTMDBService start");
        if (tmdbCacheService == null)
            new RetrofitClient(ServerType.TMDB_CACHE);

        Log.e("RetrofitApi", "getCacheTMDBService finish");
        return tmdbCacheService;
    }

}

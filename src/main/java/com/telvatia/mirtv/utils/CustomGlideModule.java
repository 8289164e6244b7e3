/*
 * Glide module that swaps Glide's URL loading for an OkHttp client with 15-second connect and read
 * timeouts. It installs a TlsSocketFactory with its trust manager when that factory builds and
 * reports one.
 */
package com.telvatia.mirtv.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class CustomGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS);

        // If building the factory throws a key or algorithm exception, the stack trace is printed
        // and the client keeps OkHttp's default socket factory.
        try {
            TlsSocketFactory tlsSocketFactory = new TlsSocketFactory();
            if (tlsSocketFactory.getTrustManager() != null) {
                builder.sslSocketFactory(tlsSocketFactory, tlsSocketFactory.getTrustManager());
            }
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        OkHttpUrlLoader.Factory loaderFactory = new OkHttpUrlLoader.Factory(builder.build());

        // replace drops the loaders registered for GlideUrl to InputStream, so GlideUrl loads go
        // through this client.
        registry.replace(GlideUrl.class, InputStream.class, loaderFactory);

    }
}

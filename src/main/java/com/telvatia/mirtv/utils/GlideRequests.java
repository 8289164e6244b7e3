package com.telvatia.mirtv.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.c_2;

/**
 * The overrides below route through the typed methods, so each builder they return is cast to
 * AppRequestBuilder.
 */
public class GlideRequests extends com.bumptech.glide.j {

    public GlideRequests(c_2 glide, com.bumptech.glide.c.h lifecycle, com.bumptech.glide.c.m manager, Context context) {
        super(glide, lifecycle, manager, context);
    }

    public <ResourceType> AppRequestBuilder<ResourceType> asType(
            Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<>(a, this, resourceClass, b);
    }

    /**
     * Calls the superclass method, not the override below, so the override that delegates here
     * cannot recurse. The cast fails if the superclass returns some other builder type.
     */
    public AppRequestBuilder<Bitmap> asBitmapRequest() {
        return (AppRequestBuilder<Bitmap>) super.h();
    }

    public AppRequestBuilder<Drawable> asDrawableRequest() {
        return (AppRequestBuilder<Drawable>) super.i();
    }

    public AppRequestBuilder<Drawable> loadString(String string) {
        return (AppRequestBuilder<Drawable>) super.a(string);
    }

    /**
     * Every options object applied through here ends up as AppRequestOptions.
     */
    @Override
    protected void a(com.bumptech.glide.f.f requestOptions) {
        if (requestOptions instanceof AppRequestOptions) {
            super.a(requestOptions);
        } else {
            // Wrap plain options in AppRequestOptions before applying them
            super.a(new AppRequestOptions().a(requestOptions));
        }
    }

    @Override
    public com.bumptech.glide.i a(Class aClass) {
        return this.<Object>asType(aClass);
    }

    @Override
    public com.bumptech.glide.i a(String s) {
        return loadString(s);
    }

    @Override
    public com.bumptech.glide.i h() {
        return asBitmapRequest();
    }

    @Override
    public com.bumptech.glide.i i() {
        return asDrawableRequest();
    }

}

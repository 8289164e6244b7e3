/*
 * Final subclass of Glide's RequestOptions whose option methods return AppRequestOptions. Each
 * overridden option forwards to a with... method, which calls the base version through super and
 * casts the result, so chains keep this type; the overrides themselves still declare
 * RequestOptions. circleCrop and dontTransform are forwarded the same way, while centerCrop,
 * fitCenter and centerInside override directly. The casts assume the base methods return this
 * object or a copy of its class.
 */
package com.telvatia.mirtv.utils;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

// Typed wrappers so chained option calls keep this class's type
public final class AppRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public RequestOptions sizeMultiplier(float sizeMultiplier) {
        // No recursion: withSizeMultiplier calls super.sizeMultiplier, the RequestOptions version,
        // not this override.
        return withSizeMultiplier(sizeMultiplier);
    }

    @Override
    public RequestOptions placeholder(int resourceId) {
        return withPlaceholderRes(resourceId);
    }

    @Override
    public RequestOptions override(int width, int height) {
        // Pixel width and height pass unchanged to the base override.
        return withOverrideSize(width, height);
    }

    @Override
    public RequestOptions priority(Priority priority) {
        return withPriority(priority);
    }

    @Override
    public RequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return withDiskStrategy(diskCacheStrategy);
    }

    @Override
    public RequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return withDownsampleStrategy(downsampleStrategy);
    }

    @Override
    public RequestOptions signature(Key key) {
        return withSignature(key);
    }

    @Override
    public RequestOptions set(Option option, Object value) {
        return withOptionValue(option, value);
    }

    @Override
    public RequestOptions transform(Transformation transformation) {
        return withTransformation(transformation);
    }

    @Override
    public RequestOptions decode(Class clazz) {
        return withTargetClass(clazz);
    }

    @Override
    public RequestOptions skipMemoryCache(boolean flag) {
        // true makes requests that use these options skip the memory cache.
        return withSkipFlag(flag);
    }

    @Override
    public RequestOptions error(int resourceId) {
        return withErrorRes(resourceId);
    }

    @Override
    public RequestOptions apply(BaseRequestOptions options) {
        // Returns the typed result of applyOptions under the base return type.
        return applyOptions(options);
    }

    @Override
    public RequestOptions useAnimationPool(boolean flag) {
        return withAnimationPool(flag);
    }

    @Override
    public AppRequestOptions clone() {
        // Covariant return, so a clone is already an AppRequestOptions without a cast.
        return cloneOptions();
    }

    @Override
    public RequestOptions circleCrop() {
        // Forwarded like the other options, so a circle crop keeps the chain typed.
        return withCircleCrop();
    }

    @Override
    public RequestOptions dontTransform() {
        // Clears transformations through the base dontTransform.
        return withoutTransform();
    }

    public AppRequestOptions withSizeMultiplier(float sizeMultiplier) {
        // Every with... method returns the base result cast to this final class.
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    public AppRequestOptions withSkipFlag(boolean skip) {
        return (AppRequestOptions) super.skipMemoryCache(skip);
    }

    public AppRequestOptions withDiskStrategy(DiskCacheStrategy diskCacheStrategy) {
        // The strategy passes straight to the base diskCacheStrategy.
        return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    public AppRequestOptions withPriority(Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    public AppRequestOptions withPlaceholderRes(int resourceId) {
        return (AppRequestOptions) super.placeholder(resourceId);
    }

    public AppRequestOptions withErrorRes(int resourceId) {
        return (AppRequestOptions) super.error(resourceId);
    }

    public AppRequestOptions withAnimationPool(boolean flag) {
        return (AppRequestOptions) super.useAnimationPool(flag);
    }

    public AppRequestOptions withOverrideSize(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    public AppRequestOptions withSignature(Key key) {
        return (AppRequestOptions) super.signature(key);
    }

    public AppRequestOptions cloneOptions() {
        // The base clone is cast here; clone above reaches it.
        return (AppRequestOptions) super.clone();
    }

    /**
     * Ties the value type to the option. The raw set(Option, Object) override forwards here without
     * that check.
     */
    public <Y> AppRequestOptions withOptionValue(Option<Y> option, Y value) {
        return (AppRequestOptions) super.set(option, value);
    }

    public AppRequestOptions withTargetClass(Class<?> clazz) {
        // The class given is the resource type to decode, passed to the base decode unchanged.
        return (AppRequestOptions) super.decode(clazz);
    }

    public AppRequestOptions withDownsampleStrategy(DownsampleStrategy downsampleStrategy) {
        return (AppRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    @Override
    public AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @Override
    public AppRequestOptions centerInside() {
        return (AppRequestOptions) super.centerInside();
    }

    /**
     * Only Bitmap transformations are typed here. The raw transform(Transformation) override forwards any
     * Transformation unchecked.
     */
    public AppRequestOptions withTransformation(Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    /**
     * Calls the base apply, the method the apply override replaces.
     */
    public AppRequestOptions applyOptions(BaseRequestOptions<?> options) {
        return (AppRequestOptions) super.apply(options);
    }

    public AppRequestOptions withCircleCrop() {
        // Applies a circular crop through the base method.
        return (AppRequestOptions) super.circleCrop();
    }

    public AppRequestOptions withoutTransform() {
        return (AppRequestOptions) super.dontTransform();
    }

}

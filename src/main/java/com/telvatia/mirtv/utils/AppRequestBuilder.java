/*
 * Subclass of Glide's RequestBuilder whose chained calls return AppRequestBuilder instead of the
 * base types. Each overridden Glide method forwards to a with... method of its own, which calls
 * the base implementation through super and casts the result back to this class, so callers keep
 * chaining without casts. Because the class extends the raw RequestBuilder, every cast is
 * unchecked and TranscodeType is not verified at runtime. The casts assume the base calls return
 * this builder or a copy of its class.
 */
package com.telvatia.mirtv.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

// Typed wrappers so chained request calls keep this class's type
public class AppRequestBuilder<TranscodeType> extends RequestBuilder implements Cloneable {

    @Override
    public BaseRequestOptions sizeMultiplier(float sizeMultiplier) {
        // Overrides cannot loop: withSizeMultiplier calls super.sizeMultiplier, the base version,
        // not this override. A multiplier of 0.5 asks for half the target size.
        return withSizeMultiplier(sizeMultiplier);
    }

    @Override
    public BaseRequestOptions placeholder(int resourceId) {
        return withPlaceholderRes(resourceId);
    }

    @Override
    public BaseRequestOptions override(int width, int height) {
        // Width and height are pixels passed unchanged to the base override.
        return withOverrideSize(width, height);
    }

    @Override
    public BaseRequestOptions priority(Priority priority) {
        return withPriority(priority);
    }

    @Override
    public BaseRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return withDiskStrategy(diskCacheStrategy);
    }

    @Override
    public BaseRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return withDownsampleStrategy(downsampleStrategy);
    }

    @Override
    public BaseRequestOptions signature(Key key) {
        return withSignature(key);
    }

    @Override
    public BaseRequestOptions set(Option option, Object value) {
        // The raw override accepts any Option and value; the generic withOptionValue pairs them
        // only for callers who call it directly.
        return withOptionValue(option, value);
    }

    @Override
    public BaseRequestOptions transform(Transformation transformation) {
        return withTransformation(transformation);
    }

    @Override
    public BaseRequestOptions decode(Class clazz) {
        // Forwarded to withTargetClass, which calls the base decode with the same class.
        return withTargetClass(clazz);
    }

    @Override
    public BaseRequestOptions skipMemoryCache(boolean skip) {
        return withSkipFlag(skip);
    }

    @Override
    public RequestBuilder apply(BaseRequestOptions options) {
        // Returns the base RequestBuilder type here; applyOptions gives the typed result.
        return applyOptions(options);
    }

    @Override
    public RequestBuilder listener(RequestListener listener) {
        return withListener(listener);
    }

    @Override
    public RequestBuilder load(Object o) {
        // Both load overloads keep this builder's type, so options can follow the load.
        return loadObject(o);
    }

    @Override
    public RequestBuilder load(String string) {
        return loadString(string);
    }

    @Override
    public BaseRequestOptions error(int resourceId) {
        return withErrorRes(resourceId);
    }

    @Override
    public BaseRequestOptions useAnimationPool(boolean flag) {
        return withAnimationPool(flag);
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // Covariant return: clone already yields AppRequestBuilder, so callers need no cast.
        return cloneRequest();
    }

    AppRequestBuilder(Glide glide, RequestManager requestManager,
                      Class transcodeClass,
                      Context context) {
        // Package-private, so only code in this package creates instances; all four arguments go
        // unchanged to RequestBuilder.
        super(glide, requestManager, transcodeClass, context);
    }

    public AppRequestBuilder<TranscodeType> withSizeMultiplier(float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    public AppRequestBuilder<TranscodeType> withSkipFlag(boolean skip) {
        // true skips the memory cache for this request only.
        return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(skip);
    }

    public AppRequestBuilder<TranscodeType> withDiskStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    public AppRequestBuilder<TranscodeType> withPriority(Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.priority(priority);
    }

    public AppRequestBuilder<TranscodeType> withPlaceholderRes(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    public AppRequestBuilder<TranscodeType> withErrorRes(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.error(resourceId);
    }

    public AppRequestBuilder<TranscodeType> withAnimationPool(boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.useAnimationPool(flag);
    }

    public AppRequestBuilder<TranscodeType> withOverrideSize(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.override(width, height);
    }

    public AppRequestBuilder<TranscodeType> withSignature(Key key) {
        return (AppRequestBuilder<TranscodeType>) super.signature(key);
    }

    public <Y> AppRequestBuilder<TranscodeType> withOptionValue(Option<Y> option, Y value) {
        // Y ties the value's type to the option's type at compile time.
        return (AppRequestBuilder<TranscodeType>) super.set(option, value);
    }

    public AppRequestBuilder<TranscodeType> withTargetClass(Class<?> clazz) {
        return (AppRequestBuilder<TranscodeType>) super.decode(clazz);
    }

    public AppRequestBuilder<TranscodeType> withDownsampleStrategy(DownsampleStrategy downsampleStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> centerCrop() {
        // centerCrop, fitCenter and centerInside are overridden directly with covariant returns
        // instead of through a with... method.
        return (AppRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> fitCenter() {
        return (AppRequestBuilder<TranscodeType>) super.fitCenter();
    }

    @Override
    public AppRequestBuilder<TranscodeType> centerInside() {
        return (AppRequestBuilder<TranscodeType>) super.centerInside();
    }

    /**
     * Only Bitmap transformations are typed here. The raw transform(Transformation) override forwards any
     * Transformation unchecked.
     */
    public AppRequestBuilder<TranscodeType> withTransformation(Transformation<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    public AppRequestBuilder<TranscodeType> applyOptions(BaseRequestOptions<?> options) {
        // Merges the given options into this builder through the base apply.
        return (AppRequestBuilder<TranscodeType>) super.apply(options);
    }

    /**
     * Ties the listener to TranscodeType. The raw listener(RequestListener) override forwards any
     * listener unchecked.
     */
    public AppRequestBuilder<TranscodeType> withListener(RequestListener<TranscodeType> listener) {
        return (AppRequestBuilder<TranscodeType>) super.listener(listener);
    }

    public AppRequestBuilder<TranscodeType> loadObject(Object o) {
        // loadObject and loadString go to different base overloads, matching the two load
        // overrides.
        return (AppRequestBuilder<TranscodeType>) super.load(o);
    }

    public AppRequestBuilder<TranscodeType> loadString(String string) {
        return (AppRequestBuilder<TranscodeType>) super.load(string);
    }

    /**
     * Target of clone. The result is cast to this class like every other wrapper.
     */
    public AppRequestBuilder<TranscodeType> cloneRequest() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }
}

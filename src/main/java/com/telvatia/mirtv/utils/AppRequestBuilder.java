package com.telvatia.mirtv.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

// Typed wrappers so chained request calls keep this class's type
public class AppRequestBuilder<TranscodeType> extends RequestBuilder implements Cloneable {

    /**
     * Follows the same forwarding pattern as AppRequestOptions. Every short override goes to a
     * named wrapper that casts back to AppRequestBuilder.
     */
    @Override
    public BaseRequestOptions a(float sizeMultiplier) {
        return withSizeMultiplier(sizeMultiplier);
    }

    @Override
    public BaseRequestOptions a(int resourceId) {
        return withPlaceholderRes(resourceId);
    }

    @Override
    public BaseRequestOptions a(int width, int height) {
        return withOverrideSize(width, height);
    }

    @Override
    public BaseRequestOptions a(Priority priority) {
        return withPriority(priority);
    }

    @Override
    public BaseRequestOptions a(DiskCacheStrategy diskCacheStrategy) {
        return withDiskStrategy(diskCacheStrategy);
    }

    @Override
    public BaseRequestOptions a(DownsampleStrategy downsampleStrategy) {
        return withDownsampleStrategy(downsampleStrategy);
    }

    @Override
    public BaseRequestOptions a(com.bumptech.glide.load.g option) {
        return withOption(option);
    }

    @Override
    public BaseRequestOptions a(Option option, Object value) {
        return withOptionValue(option, value);
    }

    @Override
    public BaseRequestOptions a(Transformation transformation) {
        return withTransformation(transformation);
    }

    @Override
    public BaseRequestOptions a(Class clazz) {
        return withTargetClass(clazz);
    }

    @Override
    public BaseRequestOptions a(boolean skip) {
        return withSkipFlag(skip);
    }

    /**
     * a(), b() and clone all forward to cloneRequest, so all three return the same kind of copy.
     */
    @Override
    public RequestBuilder a() {
        return cloneRequest();
    }

    /**
     * Both a(BaseRequestOptions) and b(BaseRequestOptions) end in applyOptions, which calls the
     * base a(BaseRequestOptions).
     */
    @Override
    public RequestBuilder a(BaseRequestOptions options) {
        return applyOptions(options);
    }

    @Override
    public RequestBuilder a(RequestListener listener) {
        return withListener(listener);
    }

    /**
     * Object and String overloads go to separate wrappers. A String argument picks the String one
     * at compile time.
     */
    @Override
    public RequestBuilder a(Object o) {
        return loadObject(o);
    }

    @Override
    public RequestBuilder a(String string) {
        return loadString(string);
    }

    @Override
    public BaseRequestOptions b() {
        return cloneRequest();
    }

    @Override
    public BaseRequestOptions b(int resourceId) {
        return withFallbackRes(resourceId);
    }

    @Override
    public BaseRequestOptions b(BaseRequestOptions options) {
        return applyOptions(options);
    }

    @Override
    public BaseRequestOptions b(boolean flag) {
        return withFallbackFlag(flag);
    }

    /**
     * Never throws CloneNotSupportedException, because cloneRequest declares no checked exception.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneRequest();
    }

    @Override
    public BaseRequestOptions e() {
        return centerCrop();
    }

    @Override
    public BaseRequestOptions f() {
        return fitCenter();
    }

    @Override
    public BaseRequestOptions g() {
        return centerInside();
    }

    /**
     * Package-private, so only classes in this package can create these builders.
     */
    AppRequestBuilder(Glide glide, RequestManager requestManager,
                      Class transcodeClass,
                      Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Each cast assumes the base call returns this builder or a copy of its class. Any other
     * RequestBuilder throws ClassCastException.
     */
    public AppRequestBuilder<TranscodeType> withSizeMultiplier(float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

    public AppRequestBuilder<TranscodeType> withSkipFlag(boolean skip) {
        return (AppRequestBuilder<TranscodeType>) super.a(skip);
    }

    public AppRequestBuilder<TranscodeType> withDiskStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.a(diskCacheStrategy);
    }

    public AppRequestBuilder<TranscodeType> withPriority(Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.a(priority);
    }

    public AppRequestBuilder<TranscodeType> withPlaceholderRes(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.a(resourceId);
    }

    public AppRequestBuilder<TranscodeType> withFallbackRes(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.b(resourceId);
    }

    public AppRequestBuilder<TranscodeType> withFallbackFlag(boolean useUserGlideRequestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.b(useUserGlideRequestOptions);
    }

    public AppRequestBuilder<TranscodeType> withOverrideSize(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.a(width, height);
    }

    public AppRequestBuilder<TranscodeType> withOption(com.bumptech.glide.load.g option) {
        return (AppRequestBuilder<TranscodeType>) super.a(option);
    }

    public <Y> AppRequestBuilder<TranscodeType> withOptionValue(Option<Y> option, Y value) {
        return (AppRequestBuilder<TranscodeType>) super.a(option, value);
    }

    public AppRequestBuilder<TranscodeType> withTargetClass(Class<?> clazz) {
        return (AppRequestBuilder<TranscodeType>) super.a(clazz);
    }

    public AppRequestBuilder<TranscodeType> withDownsampleStrategy(DownsampleStrategy downsampleStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.a(downsampleStrategy);
    }

    public AppRequestBuilder<TranscodeType> centerCrop() {
        return (AppRequestBuilder<TranscodeType>) super.e();
    }

    public AppRequestBuilder<TranscodeType> fitCenter() {
        return (AppRequestBuilder<TranscodeType>) super.f();
    }

    public AppRequestBuilder<TranscodeType> centerInside() {
        return (AppRequestBuilder<TranscodeType>) super.g();
    }

    /**
     * Only Bitmap transformations are typed here. The raw a(Transformation) override forwards any
     * Transformation unchecked.
     */
    public AppRequestBuilder<TranscodeType> withTransformation(Transformation<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.a(transformation);
    }

    public AppRequestBuilder<TranscodeType> applyOptions(BaseRequestOptions<?> options) {
        return (AppRequestBuilder<TranscodeType>) super.a(options);
    }

    /**
     * Ties the listener to TranscodeType. The raw a(RequestListener) override forwards any
     * listener unchecked.
     */
    public AppRequestBuilder<TranscodeType> withListener(RequestListener<TranscodeType> e) {
        return (AppRequestBuilder<TranscodeType>) super.a(e);
    }

    public AppRequestBuilder<TranscodeType> loadObject(Object o) {
        return (AppRequestBuilder<TranscodeType>) super.a(o);
    }

    public AppRequestBuilder<TranscodeType> loadString(String string) {
        return (AppRequestBuilder<TranscodeType>) super.a(string);
    }

    /**
     * Target of a(), b() and clone. The result is cast to this class like every other wrapper.
     */
    public AppRequestBuilder<TranscodeType> cloneRequest() {
        return (AppRequestBuilder<TranscodeType>) super.a();
    }
}

package com.telvatia.mirtv.utils;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

// Typed wrappers so chained option calls keep this class's type
public final class AppRequestOptions extends RequestOptions implements Cloneable {

    /**
     * Each short override forwards to a named wrapper. Calls made through the base type therefore
     * still return this subclass.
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
    public BaseRequestOptions a(boolean flag) {
        return withSkipFlag(flag);
    }

    /**
     * b() and clone both forward to cloneOptions, so they return the same kind of copy.
     */
    @Override
    public BaseRequestOptions b() {
        return cloneOptions();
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
     * Never throws CloneNotSupportedException, even though the signature allows it, because
     * cloneOptions declares no checked exception.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneOptions();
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

    @Override
    public BaseRequestOptions h() {
        return withPresetTransform();
    }

    @Override
    public BaseRequestOptions i() {
        return withAlternateTransform();
    }

    /**
     * Each wrapper casts the base result back to AppRequestOptions. This assumes the base call
     * returns this instance or a copy of this class, since a plain RequestOptions would throw
     * ClassCastException.
     */
    public AppRequestOptions withSizeMultiplier(float sizeMultiplier) {
        return (AppRequestOptions) super.a(sizeMultiplier);
    }

    public AppRequestOptions withSkipFlag(boolean skip) {
        return (AppRequestOptions) super.a(skip);
    }

    public AppRequestOptions withDiskStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions) super.a(diskCacheStrategy);
    }

    public AppRequestOptions withPriority(Priority priority) {
        return (AppRequestOptions) super.a(priority);
    }

    public AppRequestOptions withPlaceholderRes(int resourceId) {
        return (AppRequestOptions) super.a(resourceId);
    }

    public AppRequestOptions withFallbackRes(int resourceId) {
        return (AppRequestOptions) super.b(resourceId);
    }

    public AppRequestOptions withFallbackFlag(boolean flag) {
        return (AppRequestOptions) super.b(flag);
    }

    public AppRequestOptions withOverrideSize(int width, int height) {
        return (AppRequestOptions) super.a(width, height);
    }

    public AppRequestOptions withOption(com.bumptech.glide.load.g option) {
        return (AppRequestOptions) super.a(option);
    }

    public AppRequestOptions cloneOptions() {
        return (AppRequestOptions) super.b();
    }

    /**
     * Ties the value type to the option. The raw a(Option, Object) override forwards here without
     * that check.
     */
    public <Y> AppRequestOptions withOptionValue(Option<Y> option, Y value) {
        return (AppRequestOptions) super.a(option, value);
    }

    public AppRequestOptions withTargetClass(Class<?> clazz) {
        return (AppRequestOptions) super.a(clazz);
    }

    public AppRequestOptions withDownsampleStrategy(DownsampleStrategy downsampleStrategy) {
        return (AppRequestOptions) super.a(downsampleStrategy);
    }

    public AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.e();
    }

    public AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.f();
    }

    public AppRequestOptions centerInside() {
        return (AppRequestOptions) super.g();
    }

    /**
     * Only Bitmap transformations are typed here. The raw a(Transformation) override forwards any
     * Transformation unchecked.
     */
    public AppRequestOptions withTransformation(Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.a(transformation);
    }

    /**
     * Calls the base b(BaseRequestOptions), which is the same method the b(BaseRequestOptions)
     * override replaces.
     */
    public AppRequestOptions applyOptions(BaseRequestOptions<?> options) {
        return (AppRequestOptions) super.b(options);
    }

    public AppRequestOptions withPresetTransform() {
        return (AppRequestOptions) super.h();
    }

    public AppRequestOptions withAlternateTransform() {
        return (AppRequestOptions) super.i();
    }

}

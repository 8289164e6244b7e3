/*
 * Static helpers that start Glide loads bound to each ImageView's context. One loads a plain URL
 * and shows a fallback drawable on error, one builds a channel logo address from the channel's
 * image value, and one loads at high priority with full disk caching and a placeholder chosen by
 * the caller.
 */
package com.telvatia.mirtv.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvatia.mirtv.R;
import com.telvatia.mirtv.retrofit.ChannelItem;

/**
 * Класс предназначен для загрузки и отображения изображений с помощью Glide.
 */
public class ImageLoader {

    public static void loadImage(String url, ImageView imageView) {
        Glide.with(imageView.getContext())
                .load(url)
                .error(R.drawable.alltv)
                .into(imageView);
    }

    public static void loadChannelLogo(ChannelItem channelItem, ImageView imageView) {
        Glide.with(imageView.getContext())
                .load(ImageLoader.buildGifUrl(channelItem.getImg()))
                .placeholder(R.drawable.defoult_logo)
                .into(imageView);
    }

    public static String buildGifUrl(String rawUrl) {
        // Keeps the segment after the first underscore, so logo_42_a gives 42 before the .gif
        // suffix is added; a value without an underscore throws ArrayIndexOutOfBoundsException.
        return "https://channels.example/api/img/" + rawUrl.split("_")[1] + ".gif";
    }

    public static void loadImageSized(String url, ImageView imageView, int drawableRes) {
        Glide.with(imageView.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .placeholder(drawableRes)
                .into(imageView);
    }
}

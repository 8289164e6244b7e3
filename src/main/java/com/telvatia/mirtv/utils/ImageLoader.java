package com.telvatia.mirtv.utils;

import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.g_2;
import com.telvatia.mirtv.R;
import com.telvatia.mirtv.retrofit.ChannelItem;

/**
 * Класс предназначен для загрузки и отображения изображений с помощью Glide.
 */
public class ImageLoader {

    public static void loadImage(String channelName, ImageView imageView) {
        c_2.b(imageView.getContext())
                .a(channelName)
                .b(R.drawable.alltv)
                .a(imageView);
    }

    /**
     * The URL comes from the item's img via buildGifUrl, so its format rules apply here too.
     */
    public static void loadChannelLogo(ChannelItem channelItem, ImageView imageView) {
        c_2.b(imageView.getContext())
                .a(ImageLoader.buildGifUrl(channelItem.getImg()))
                .a(R.drawable.defoult_logo)
                .a(imageView);
    }

    /**
     * Takes the segment after the first underscore, so "ch_42" ends in "/img/42.gif". With no
     * underscore the index throws ArrayIndexOutOfBoundsException, and a null rawUrl throws
     * NullPointerException.
     */
    public static String buildGifUrl(String rawUrl) {
        return "https://channels.example/api/img/" + rawUrl.split("_")[1] + ".gif";
    }

    public static void loadImageSized(String url, ImageView imageView, int drawableRes) {
        c_2.b(imageView.getContext())
                .a(url)
                .a(com.bumptech.glide.load.b.j.a)
                .a(g_2.HIGH)
                .a(drawableRes)
                .a(imageView);
    }
}

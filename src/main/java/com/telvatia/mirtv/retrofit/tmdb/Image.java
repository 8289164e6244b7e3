package com.telvatia.mirtv.retrofit.tmdb;

import com.google.gson.annotations.SerializedName;

/**
 * One picture of a TMDb image list; file_path is appended to an image base URL.
 */
public class Image {

    @SerializedName("file_path")
    private String filePath;

    public String getFilePath() { return filePath; }
}

/*
 * Caches a poster image and title text for one grid card; the adapters in BaseRecyclerFactory
 * create it over the holder_movie layout.
 */
package com.telvatia.mirtv.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvatia.mirtv.R;

public class PosterHolder extends RecyclerView.ViewHolder {

    public ImageView poster;
    public TextView title;

    public PosterHolder(View v) {
        super(v);
        poster = v.findViewById(R.id.poster);
        title = v.findViewById(R.id.title);
    }
}

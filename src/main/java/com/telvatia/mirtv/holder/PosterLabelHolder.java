/*
 * Caches an image and its label for one list card, found by the same ids that the image-label
 * holder uses, minus its check box.
 */
package com.telvatia.mirtv.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvatia.mirtv.R;

public class PosterLabelHolder extends RecyclerView.ViewHolder {

    public ImageView image;
    public TextView label;

    public PosterLabelHolder(View v) {
        super(v);

        image = (ImageView) v.findViewById(R.id.ivImage1);
        label = (TextView) v.findViewById(R.id.label);

    }
}

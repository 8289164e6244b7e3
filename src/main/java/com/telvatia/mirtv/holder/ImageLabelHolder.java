/*
 * Caches an image, a label and a check box for one selectable list row, each found by id once in
 * the constructor so rebinding skips repeated view lookups.
 */
package com.telvatia.mirtv.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvatia.mirtv.R;

public class ImageLabelHolder extends RecyclerView.ViewHolder {

    public ImageView image;
    public TextView label;
    public CheckBox checkBox;

    public ImageLabelHolder(View v) {
        super(v);
        image = (ImageView) v.findViewById(R.id.ivImage1);
        label = (TextView) v.findViewById(R.id.label);
        checkBox = (CheckBox) v.findViewById(R.id.check);
    }
}

/*
 * Caches the image, count label, text and outer row container of a counted list row, each found by
 * id in the constructor.
 */
package com.telvatia.mirtv.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvatia.mirtv.R;

public class CountRowHolder extends RecyclerView.ViewHolder {

    public ImageView image;
    public TextView count;
    public TextView text;
    public LinearLayout rowContainer;

    public CountRowHolder(View v) {
        super(v);
        // Each cast throws ClassCastException if the layout's view under that id is of another
        // type.
        image = (ImageView) v.findViewById(R.id.imageView);
        count = (TextView) v.findViewById(R.id.count);
        text = (TextView) v.findViewById(R.id.textView);
        rowContainer = (LinearLayout) v.findViewById(R.id.row_container);

    }

    public void clear() {
    }

    public void reset() {
    }

}

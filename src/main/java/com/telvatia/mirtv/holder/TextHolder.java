/*
 * Caches the single text view of a plain text row, found under the textView id when the holder is
 * built.
 */
package com.telvatia.mirtv.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvatia.mirtv.R;

public class TextHolder extends RecyclerView.ViewHolder {

    public TextView text;

    public TextHolder(View v) {
        super(v);

        text = (TextView) v.findViewById(R.id.textView);
    }
}

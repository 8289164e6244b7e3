/*
 * Caches a row's time and program text views, found by id once at creation, so an adapter can
 * rebind them for each position.
 */
package com.telvatia.mirtv.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvatia.mirtv.R;

public class ProgramTimeHolder extends RecyclerView.ViewHolder {

    public TextView time;
    public TextView program;

    public ProgramTimeHolder(View v) {
        super(v);
        time = v.findViewById(R.id.time);
        program = v.findViewById(R.id.program);
    }
}

/*
 * Keeps a list row's time and channel-name text views, found by id once when the holder is
 * created, so an adapter can rebind them.
 */
package com.telvatia.mirtv.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvatia.mirtv.R;

public class ChannelTimeHolder extends RecyclerView.ViewHolder {

    public TextView time;
    public TextView channelName;

    public ChannelTimeHolder(View v) {
        super(v);
        time = v.findViewById(R.id.time);
        channelName = v.findViewById(R.id.channel_name);
    }
}

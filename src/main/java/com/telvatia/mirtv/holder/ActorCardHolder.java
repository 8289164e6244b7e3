/*
 * Holds one actor card's circular avatar, name and character text views, each found once by id in
 * the constructor so a recycling list adapter can rebind them cheaply.
 */
package com.telvatia.mirtv.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvatia.mirtv.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActorCardHolder extends RecyclerView.ViewHolder {

    public CircleImageView avatar;
    public TextView name;
    public TextView character;

    public ActorCardHolder(View v) {
        super(v);
        avatar = v.findViewById(R.id.actor_image);
        name = v.findViewById(R.id.actor_name);
        character = v.findViewById(R.id.actor_character);
    }
}

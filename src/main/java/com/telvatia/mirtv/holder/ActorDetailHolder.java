/*
 * Caches the text views and the photo-list container of an actor's detail row, each found once by
 * id in the constructor, so an adapter binding that row writes to fields instead of searching the
 * view tree each time.
 */
package com.telvatia.mirtv.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvatia.mirtv.R;

public class ActorDetailHolder extends RecyclerView.ViewHolder {

    public TextView description;
    public TextView birthday;
    public TextView age;
    public TextView deathday;
    public TextView deathdayStatic;
    public TextView placeOfBirth;
    public TextView homePage;
    public TextView alsoKnownAs;
    public LinearLayout photoList;

    public ActorDetailHolder(View v) {
        super(v);
        // Uses the movie_description id, so the actor layout must reuse that id; findViewById
        // gives null when no view has it.
        description = v.findViewById(R.id.movie_description);
        birthday = v.findViewById(R.id.actor_birthday);
        age = v.findViewById(R.id.actor_age);
        deathday = v.findViewById(R.id.actor_deathday);
        deathdayStatic = v.findViewById(R.id.actor_deathday_static);
        placeOfBirth = v.findViewById(R.id.actor_placeOfBirth);
        homePage = v.findViewById(R.id.actor_home_page);
        alsoKnownAs = v.findViewById(R.id.actor_also_know_as);
        photoList = v.findViewById(R.id.actor_photo_list);
    }
}

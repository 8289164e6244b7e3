/*
 * Lists the cast of a serial as clickable actor cards in a vertical RecyclerView, each with a
 * photo, name and role, separated by inset dividers. The serial is turned into JSON and stored in
 * the fragment arguments by setSerial, parsed back in onCreate, and its credits' cast list feeds
 * an anonymous ItemAdapter in onCreateView. Tapping a card starts ActorDetailsActivity with the
 * actor's id.
 */
package com.telvatia.mirtv.details;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telvatia.mirtv.ActorDetailsActivity;
import com.telvatia.mirtv.R;
import com.telvatia.mirtv.adapter.ItemAdapter;
import com.telvatia.mirtv.holder.ActorCardHolder;
import com.telvatia.mirtv.retrofit.tmdb.serial.Cast;
import com.telvatia.mirtv.retrofit.tmdb.serial.Serial;
import com.telvatia.mirtv.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RolesFragment extends Fragment {
    private Serial serial;

    public static RolesFragment newInstance() {
        return new RolesFragment();
    }

    /**
     * Must be called before the fragment is added.
     */
    public void setSerial(Serial serial) {
        // Kept in arguments, so a fragment the system recreates has it too.
        Bundle arguments = new Bundle();
        // Gson writes the whole Serial object to a JSON string, because a Bundle can hold a string
        // but not this type.
        arguments.putString("serial", new Gson().toJson(serial));
        setArguments(arguments);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null if setSerial was never called, so this line depends on the order
        // stated above setSerial.
        serial = new Gson().fromJson(getArguments().getString("serial"), Serial.class);
    }

    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_roles, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Starts as an empty list so the adapter gets a list even when the serial, its credits or
        // its cast are missing.
        List<Cast> castList = new ArrayList<>();

        // Each link of the chain is checked in turn, so any null part leaves the empty list in
        // place.
        if (serial != null && serial.getCredits() != null && serial.getCredits().getCast() != null) {
            castList = serial.getCredits().getCast();
        }



        int[] attrs = {android.R.attr.listDivider};
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                recyclerView.getContext(),
                DividerItemDecoration.VERTICAL
        );

        if (getContext() != null) {

            // Same divider setup as the theme's list divider, inset by space_normal on the left
            // and right so lines do not touch the screen edges; the TypedArray is recycled only
            // after the drawable is read.
            TypedArray a = getContext().obtainStyledAttributes(attrs);
            Drawable divider = a.getDrawable(0);
            int inset = getResources().getDimensionPixelSize(R.dimen.space_normal);
            InsetDrawable insetDivider = new InsetDrawable(divider, inset, 0, inset, 0);
            a.recycle();
            dividerItemDecoration.setDrawable(insetDivider);
        }

        recyclerView.addItemDecoration(dividerItemDecoration);

        // Item changes do not change the RecyclerView's own size, which lets it skip resizing
        // itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(createAdapter(castList));

        return view;
    }

    private ItemAdapter createAdapter(List<Cast> castList){
        // ItemAdapter calls createHolder to make rows and bindItem to fill them; both forward to
        // the typed helpers below, and the casts hold because holders come from inflateHolder and
        // items from castList.
        return new ItemAdapter(castList) {

            @Override
            public void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
                bindCast((ActorCardHolder) holder, (Cast) item, position);
            }

            @Override
            public RecyclerView.ViewHolder createHolder(ViewGroup parent) {
                return inflateHolder(parent);
            }

            public ActorCardHolder inflateHolder(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.holder_roles, parent, false);
                return new ActorCardHolder(view);
            }

            public void bindCast(final ActorCardHolder holder, final Cast cast, int position) {
                // Base image address with a fixed size; the cast member's profile path is appended
                // to it to form the full picture address.
                String url = "https://image.tmdb.org/t/p/w220_and_h330_face";
                // The person icon is passed as the placeholder image for the avatar.
                ImageLoader.loadImageSized(
                        url + cast.getProfilePath(),
                        holder.avatar,
                        R.drawable.ic_person__dark_24dp
                );

                holder.name.setText(cast.getName());
                // The role text is a fixed prefix followed by the character name.
                String character = "в роли ".concat(cast.getCharacter());
                holder.character.setText(character);

                // The listener captures this row's Cast, so each card opens the actor it shows
                // even after the holder is reused for another row.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("click", cast.getId() + "");
                        // The holder's own view context is used to start the activity, since the
                        // anonymous adapter has no direct reference to the fragment.
                        Intent detailsIntent = new Intent(holder.itemView.getContext(), ActorDetailsActivity.class);
                        detailsIntent.putExtra("actor_id", cast.getId());


                        holder.itemView.getContext().startActivity(detailsIntent);
                    }
                });
            }
        };
    }
}

/*
 * Shows one actor's details as a single-row list. newInstance turns the Actor into JSON in the
 * fragment arguments, onCreate turns it back into the actor field, and onCreateView hands it as a
 * one-item list to an anonymous ItemAdapter. The adapter's createHolder inflates an
 * ActorDetailHolder and bindItem fills it: biography with a tap-to-expand toggle, locale-formatted
 * dates, age, alternative names and one photo view per profile image. The fragment must be built
 * through newInstance, because the arguments that onCreate reads are set only there.
 */
package com.telvatia.mirtv.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telvatia.mirtv.R;
import com.telvatia.mirtv.adapter.ItemAdapter;
import com.telvatia.mirtv.holder.ActorDetailHolder;
import com.telvatia.mirtv.retrofit.tmdb.actor.Actor;
import com.telvatia.mirtv.utils.ImageLoader;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActorInfoFragment extends Fragment {

    /**
     * Set in onCreate and read in onCreateView, which the fragment lifecycle always runs after
     * onCreate.
     */
    private Actor actor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Bundle carries only a JSON string, so Gson rebuilds a new Actor here each time the
        // fragment is created or recreated.
        actor = new Gson().fromJson(getArguments().getString("actor"), Actor.class);
    }

    /**
     * The actor is kept in arguments, so a fragment the system recreates has it too.
     */
    public static ActorInfoFragment newInstance(Actor actor) {
        ActorInfoFragment fragment = new ActorInfoFragment();
        Bundle arguments = new Bundle();
        arguments.putString("actor", new Gson().toJson(actor));
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter takes a list, so the single actor becomes a list of one and the screen holds
        // exactly one row.
        List<Actor> actors = new ArrayList<>();
        actors.add(actor);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(createAdapter(actors));
        return view;
    }

    /**
     * The casts in bindItem hold because this adapter only ever receives the Actor list and
     * holders made by its own createHolder.
     */
    private ItemAdapter createAdapter(List<Actor> actors) {
        return new ItemAdapter(actors) {
            @Override
            public void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
                bindActorInfo((ActorDetailHolder)holder, (Actor)item, position);

            }

            @Override
            public RecyclerView.ViewHolder createHolder(ViewGroup parent) {
                return createActorHolder(parent);
            }

            public ActorDetailHolder createActorHolder(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_actor_info, parent,
                        false);
                return new ActorDetailHolder(view);
            }

            public void bindActorInfo(final ActorDetailHolder holder, Actor actor, int position) {
                // Missing values never blank a view: setTextIfPresent leaves the layout's own text
                // when the value is null or empty.
                setTextIfPresent(holder.description, actor.getBiography());
                // The ellipsize setting doubles as the expand state. END is read as collapsed, so
                // a tap expands to 1000 lines with MARQUEE; any other value collapses back to 4
                // lines ending in an ellipsis.
                holder.description.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("click", "click");
                        Log.e("click", "click " + holder.description.getEllipsize());
                        if (holder.description.getEllipsize() == TextUtils.TruncateAt.END) {
                            holder.description.setMaxLines(1000);
                            holder.description.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        } else {
                            holder.description.setMaxLines(4);
                            holder.description.setEllipsize(TextUtils.TruncateAt.END);
                        }
                    }
                });

                // formatDate returns an empty string for a missing or unparsable date, so the
                // birthday view then keeps its layout text.
                setTextIfPresent(holder.birthday, formatDate(actor.getBirthday()));

                // An empty formatted death date means the actor is treated as living, and both the
                // label and the value are hidden rather than shown empty.
                if (hasText(formatDate(actor.getDeathday()))) {
                    setTextIfPresent(holder.deathday, formatDate(actor.getDeathday()));
                } else {
                    holder.deathdayStatic.setVisibility(View.GONE);
                    holder.deathday.setVisibility(View.GONE);
                }

                setTextIfPresent(holder.placeOfBirth, actor.getPlaceOfBirth());
                setTextIfPresent(holder.homePage, actor.getHomepage());

                // List.toString gives "[a, b]", and stripping the brackets leaves "a, b". Any
                // bracket inside a name is removed too. A null or empty list gives "", which
                // leaves the view untouched.
                String akas = actor.getAlsoKnownAs() != null && actor.getAlsoKnownAs().size() > 0 ? actor.getAlsoKnownAs().toString().replace("[", "").replace("]", "") : "";
                setTextIfPresent(holder.alsoKnownAs, akas);
                // The age is computed only when a birthday exists. yearsBetween returns -1 when a
                // date cannot be parsed, and then the age view is left as it is.
                if (hasText(actor.getBirthday())) {
                    int age = yearsBetween(actor.getBirthday(), actor.getDeathday());
                    if (age != -1) setTextIfPresent(holder.age, String.valueOf(age));
                }

                // Each profile image gets its own inflated view, appended to photoList in list
                // order. With no profiles, the container is set INVISIBLE, which keeps its space
                // in the layout.
                if (actor.getImages().getProfiles().size() > 0) {
                    for (int i = 0; i < actor.getImages().getProfiles().size(); i++) {
                        // The parent is passed only so the inflater can build layout params;
                        // attach is false, because the view is added to photoList below with
                        // explicit params.
                        View v = LayoutInflater.from(ActorInfoFragment.this.getContext()).inflate(R.layout.holder_actor_photo, (ViewGroup) holder.itemView.getParent(), false);
                        ImageView poster = (ImageView) v.findViewById(R.id.trailer_image);
                        // The URL is the TMDB image base with the w500 size segment followed by
                        // the profile's file path.
                        ImageLoader.loadImage("https://image.tmdb.org/t/p/w500"  + actor.getImages().getProfiles().get(i).getFilePath(), poster);
                        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(20, 20, 20, 20);
                        holder.photoList.addView(v, params);
                    }
                } else {
                    holder.itemView.findViewById(R.id.movie_releases_container).setVisibility(View.INVISIBLE);
                }

            }

            // Parses yyyy-MM-dd and rewrites it in the device locale's LONG style; with an English
            // locale, "1970-03-05" becomes "March 5, 1970". Both a null and a malformed input
            // throw inside the try, are caught, and yield "".
            private String formatDate(String dateText) {
                DateFormat inDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                try {
                    Date date = inDateFormat.parse(dateText);
                    DateFormat outDateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
                    return outDateFormat.format(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";

            }

            // Age in whole years: up to the death date if known, otherwise up to today
            private int yearsBetween(String birthday, String deathday) {
                // Dates as yyyyMMdd numbers: a year adds 10000, so a birthday still ahead in the
                // end year takes one year off.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                // Worked example: for a birth on 1980-06-15 and an end on 2020-03-01,
                // Calendar.MONTH is zero-based, giving 19800515 and 20200201. The difference is
                // 399686, and 399686 / 10000 = 39, because the birthday is not yet reached. The
                // month offset is the same on both sides, so the comparison still holds.
                int endDateNumber;
                int birthDateNumber;
                try {
                    long birthMillis = dateFormat.parse(birthday).getTime();
                    Calendar calendar = Calendar.getInstance();
                    // With no death date the calendar keeps its initial value, the current time,
                    // so a living actor's age runs to today.
                    if (hasText(deathday)) calendar.setTime(dateFormat.parse(deathday));
                    endDateNumber = calendar.get(Calendar.YEAR) * 10000 + calendar.get(Calendar.MONTH) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
                    calendar.setTimeInMillis(birthMillis);
                    birthDateNumber = calendar.get(Calendar.YEAR) * 10000 + calendar.get(Calendar.MONTH) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
                } catch (ParseException e) {
                    e.printStackTrace();
                    return -1;
                }

                return (endDateNumber - birthDateNumber) / 10000;
            }


            // Null or empty text leaves the view's current text in place instead of clearing it.
            private void setTextIfPresent(TextView textView, String text) {
                if (hasText(text)) {
                    textView.setText(text);
                }
            }

            private boolean hasText(String text) {
                return text != null && !text.isEmpty();
            }
        };
    }

}

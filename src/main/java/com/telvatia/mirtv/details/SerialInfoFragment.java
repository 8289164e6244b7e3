/*
 * Detail page for one series: the series travels as JSON in the fragment's arguments and is shown
 * as the only item of a RecyclerView. Binding fills the holder's fields from the series, picks the
 * first director from the crew, and joins the production company names. It also adds one clickable
 * thumbnail row per video, which opens that video in the YouTube app or a browser. setSerial must
 * be called before the fragment is created.
 */
package com.telvatia.mirtv.details;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.telvatia.mirtv.holder.MovieDetailHolder;
import com.telvatia.mirtv.retrofit.tmdb.serial.Crew;
import com.telvatia.mirtv.retrofit.tmdb.serial.ProductionCompany;
import com.telvatia.mirtv.retrofit.tmdb.serial.Result;
import com.telvatia.mirtv.retrofit.tmdb.serial.Serial;
import com.telvatia.mirtv.utils.ImageLoader;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SerialInfoFragment extends Fragment {

    private Serial serial;

    public static SerialInfoFragment newInstance() {
        return new SerialInfoFragment();
    }

    public void setSerial(Serial serial) {
        // Kept in arguments, so a fragment the system recreates has it too.
        Bundle arguments = new Bundle();
        arguments.putString("serial", new Gson().toJson(serial));
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Deserialising creates a new Serial object, not the instance that was passed to
        // setSerial.
        serial = new Gson().fromJson(getArguments().getString("serial"), Serial.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);

        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter takes a list, so the single series is wrapped in a one-item list.
        List<Serial> serials = new ArrayList<>();
        serials.add(serial);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(createAdapter(serials));
        return view;
    }

    private ItemAdapter createAdapter(List serials) {

        return new ItemAdapter(serials) {
            @Override
            public void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
                bindSerial((MovieDetailHolder) holder, (Serial) item, position);
            }

            @Override
            public RecyclerView.ViewHolder createHolder(ViewGroup parent) {
                return inflateHolder(parent);
            }

            public MovieDetailHolder inflateHolder(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.holder_info, parent, false);
                return new MovieDetailHolder(view);
            }

            // Parses a yyyy-MM-dd date and formats it again in the device locale's long style; for
            // example "2019-03-05" becomes "March 5, 2019" in US English. A string that does not
            // parse gives an empty string instead of an exception.
            private String formatDate(String date) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date value = null;
                try {
                    value = format.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                    return "";
                }
                DateFormat newFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
                return newFormat.format(value);
            }

            public void bindSerial(final MovieDetailHolder holder, Serial serial, int position) {

                // setTextIfNotEmpty leaves the layout's text in place for null or empty values;
                // showType and status below are set directly instead.
                setTextIfNotEmpty(holder.description, serial.getOverview());

                // Each tap flips the description, and the ellipsize mode holds the state: END
                // means collapsed to 4 lines, MARQUEE with up to 1000 lines means expanded.
                holder.description.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Log.e("click", "click");

                        Log.e("click", "click " + holder.description.getEllipsize());

                        // toggle between collapsed and full description
                        if (holder.description.getEllipsize() == TextUtils.TruncateAt.END) {
                            holder.description.setMaxLines(1000);
                            holder.description.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        } else {
                            holder.description.setMaxLines(4);
                            holder.description.setEllipsize(TextUtils.TruncateAt.END);
                        }
                    }
                });
                setTextIfNotEmpty(holder.originalTitle, serial.getName());

                // The budget block of the shared info layout is hidden on this page.
                holder.itemView.findViewById(R.id.budged_container).setVisibility(View.GONE);

                TextView showType = holder.itemView.findViewById(R.id.show_type);
                showType.setText(serial.getType());

                TextView status = holder.itemView.findViewById(R.id.status);
                status.setText(serial.getStatus());

                // Each air date is formatted only when present; otherwise its view keeps its
                // layout text.
                if (serial.getFirstAirDate() != null) {
                    TextView firstSeries = holder.itemView.findViewById(R.id.first_series);
                    firstSeries.setText(formatDate(serial.getFirstAirDate()));
                }
                if (serial.getLastAirDate() != null) {
                    TextView lastSeries = holder.itemView.findViewById(R.id.last_series);
                    lastSeries.setText(formatDate(serial.getLastAirDate()));
                }
                setTextIfNotEmpty(holder.originalLanguage, serial.getOriginalLanguage());
                // The first crew member whose job is "Director", ignoring case, is shown; with no
                // such member the view shows "N/A".
                String director = "N/A";
                for (int i = 0; i < serial.getCredits().getCrew().size(); i++) {
                    Crew crew = serial.getCredits().getCrew().get(i);
                    if (crew.getJob().equalsIgnoreCase("Director")) {
                        director = crew.getName();
                        break;
                    }
                }
                setTextIfNotEmpty(holder.director, director);

                setTextIfNotEmpty(holder.homepage, serial.getHomepage());

                // Company names are joined with ", " and no trailing separator, so A, B and C give
                // "A, B, C". With no companies the string is empty and the view keeps its layout
                // text.
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < serial.getProductionCompanies().size(); i++) {
                    stringBuilder.append(serial.getProductionCompanies().get(i).getName());
                    if (i < serial.getProductionCompanies().size() - 1) {
                        stringBuilder.append(", ");
                    }
                }

                setTextIfNotEmpty(holder.productCompanies, stringBuilder.toString());

                // One row is inflated per video, with a YouTube thumbnail built from the video
                // key, the video name as title and a 20-pixel margin on every side. With no videos
                // the releases container is made invisible, which keeps its space in the layout.
                if (serial.getVideos().getResults().size() > 0) {

                    for (int i = 0; i < serial.getVideos().getResults().size(); i++) {

                        // Inflated with no parent, so the layout params are supplied when the row
                        // is added to trailerList.
                        View trailerView = LayoutInflater.from(getContext()).inflate(R.layout.holder_trailer, null, false);
                        ImageView imageView = trailerView.findViewById(R.id.trailer_image);
                        TextView textView = trailerView.findViewById(R.id.trailer_title);

                        // key is final so the click listener below can capture it.
                        final String key = serial.getVideos().getResults().get(i).getKey();
                        String url = String.format("https://img.youtube.com/vi/%s/mqdefault.jpg", key);
                        ImageLoader.loadImageSized(url, imageView, R.mipmap.logo);

                        textView.setText(serial.getVideos().getResults().get(i).getName());

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        layoutParams.setMargins(20, 20, 20, 20);

                        trailerView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Context context = v.getContext();
                                playTrailer(context, key);
                            }
                        });
                        holder.trailerList.addView(trailerView, layoutParams);
                    }
                } else {
                    View releases = holder.itemView.findViewById(R.id.movie_releases_container);
                    releases.setVisibility(View.INVISIBLE);
                }
            }

            // Null and empty strings are skipped, so the view keeps whatever text it already had.
            private void setTextIfNotEmpty(TextView textView, String text) {
                if (text != null && !text.isEmpty()) {
                    textView.setText(text);
                }
            }
        };
    }

    /**
     * The vnd.youtube link is tried first. When no app handles it, startActivity throws
     * ActivityNotFoundException and the web watch URL is opened instead.
     */
    private void playTrailer(Context context, String key) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + key));
        Intent intentBrowser = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + key));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(intentBrowser);
        }
    }
}

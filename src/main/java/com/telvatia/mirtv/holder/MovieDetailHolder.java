/*
 * Caches the text views of a movie's detail row and a LinearLayout for its trailers, each found by
 * id once in the constructor so an adapter can fill them without further lookups.
 */
package com.telvatia.mirtv.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvatia.mirtv.R;

public class MovieDetailHolder extends RecyclerView.ViewHolder {

    public TextView description;
    public TextView originalTitle;
    public TextView originalLanguage;
    public TextView director;
    public TextView budget;
    public TextView revenue;
    public TextView homepage;
    public TextView productCompanies;
    public LinearLayout trailerList;

    public MovieDetailHolder(View v) {
        super(v);
        // Shares the movie_description id with the actor detail holder, so both layouts declare a
        // view under that same id.
        description = v.findViewById(R.id.movie_description);
        originalTitle = v.findViewById(R.id.movie_original_title);
        originalLanguage = v.findViewById(R.id.movie_original_language);
        director = v.findViewById(R.id.movie_director);
        budget = v.findViewById(R.id.movie_budget);
        revenue = v.findViewById(R.id.movie_revenue);
        homepage = v.findViewById(R.id.movie_homepage);
        productCompanies = v.findViewById(R.id.movie_product_companies);
        trailerList = v.findViewById(R.id.movie_trailer_list);
    }
}

package com.telvatia.mirtv.photoviewer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.telvatia.mirtv.R;
import com.telvatia.mirtv.utils.ImageLoader;

/**
 * Shows one poster image from a path set with setImageUrl before the view is created.
 */
public class PosterFragment extends Fragment {

    private String imageUrl;

    public PosterFragment() {  }

    public static PosterFragment newInstance() {
        return new PosterFragment();
    }

    /**
     * Kept in arguments, so a fragment the system recreates has it too.
     */
    public void setImageUrl(String imageUrl) {
        Bundle arguments = new Bundle();
        arguments.putString("imageUrl", imageUrl);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUrl = getArguments().getString("imageUrl");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_photo_viewer, container, false);

        ImageView imageView = view.findViewById(R.id.imageView);

        // The stored value is appended to the fixed w500 base.
        ImageLoader.loadImageSized("https://image.tmdb.org/t/p/w500" + imageUrl, imageView, R.drawable.poster_placeholder);

        return view;
    }
}

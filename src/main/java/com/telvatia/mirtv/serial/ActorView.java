/*
 * Fills an actor details screen from an Actor: name, profile image, up to eight tagged photos, and
 * a tabbed pager built by ActorPagerAdapter. showActor also attaches an app bar listener that
 * shows the actor's name as the toolbar title only while the bar is fully collapsed. It hides the
 * progress bar as its last step. Every view is looked up on the holder's activity, so that layout
 * must already be set before showActor runs.
 */
package com.telvatia.mirtv.serial;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.telvatia.mirtv.R;
import com.telvatia.mirtv.details.ActorPagerAdapter;
import com.telvatia.mirtv.photoviewer.PhotoViewer;
import com.telvatia.mirtv.retrofit.tmdb.actor.Actor;
import com.telvatia.mirtv.utils.ImageLoader;
import com.telvatia.mirtv.views.ActivityViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ActorView extends BaseView {
    private ActivityViewHolder binding;
    private String actorName;

    public ActorView(Context context, ActivityViewHolder binding) {
        super(context);
        this.binding =binding;
    }

    public ActivityViewHolder getBinding() {
        return binding;
    }

    public void showActor(Actor item) {
        CollapsingToolbarLayout collapsingToolbar =
                binding.activity.findViewById(R.id.toolbar_layout);
        AppBarLayout appBarLayout =  binding.activity.findViewById(R.id.app_bar);
        // Each showActor call adds one more listener. The listener reads the actorName field when
        // it fires, and that field is assigned further down.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean collapsed = false;
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {

                // The scroll range is read on the first callback and then cached for later
                // callbacks.
                if(scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // The offset runs from 0 when expanded to minus the scroll range when collapsed.
                // With a range of 300, an offset of -300 shows the name. Any later offset, such as
                // -120, resets the title to a single space.
                if(scrollRange + offset == 0) {
                    collapsingToolbar.setTitle(actorName);
                    collapsed = true;
                } else if(collapsed) {
                    collapsingToolbar.setTitle(" ");
                    collapsed = false;
                }
            }
        });

        TextView nameView = binding.activity.findViewById(R.id.actor_name);
        actorName = item.getName();
        nameView.setText(item.getName());
        ImageView logo = binding.activity.findViewById(R.id.actor_image);
        // The profile path is appended to a fixed TMDB image URL that asks for a 220x330 face
        // crop.
        ImageLoader.loadImage("https://image.tmdb.org/t/p/w220_and_h330_face" + item.getProfilePath(), logo);
        PhotoViewer photoViewer = binding.activity.findViewById(R.id.photo_viewer);
        List<String> urls = new ArrayList<>();
        // Caps the photos at eight: 12 tagged images give 8 URLs, and 5 give 5.
        int photoCount = item.getTaggedImages().getResults().size() > 8 ? 8 : item.getTaggedImages().getResults().size();
        for (int i = 0; i < photoCount; i++) {
            urls.add(item.getTaggedImages().getResults().get(i).getFilePath());
        }
        photoViewer.setUrlList(urls);
        photoViewer.setupPager(binding.fragmentManager);

        // Set up the ViewPager with the sections adapter.
        final ViewPager viewPager = binding.activity.findViewById(R.id.viewpager);
        // The pager's pages are built from the whole Actor and use the holder's fragment manager.
        viewPager.setAdapter(new ActorPagerAdapter(binding.fragmentManager, item));

        TabLayout tabLayout = binding.activity.findViewById(R.id.tab_layout);
        // The tabs take their titles from the pager adapter, and true makes them refresh when that
        // adapter changes.
        tabLayout.setupWithViewPager(viewPager, true);
        getBinding().progressBar.setVisibility(View.GONE);

    }

}

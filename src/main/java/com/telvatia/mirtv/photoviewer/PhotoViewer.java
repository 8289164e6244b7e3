/*
 * Shows a pager of images with a row of clickable dots underneath. setUrlList has to come before
 * setupPager, which inflates the layout into this view, gives the pager a PhotoPagerAdapter over
 * the same list and builds one dot per URL. Tapping a dot moves the pager, and each page change
 * repaints the dots through highlightDot.
 */
package com.telvatia.mirtv.photoviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.telvatia.mirtv.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewer extends RelativeLayout {

    private Context context;
    private List<String> urlList;
    private List<TextView> dots;

    public PhotoViewer(Context context) {
        super(context);

        this.context = context;
    }

    public PhotoViewer(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    /**
     * Requires urlList to be set first, since both the adapter and the dot count read it; each
     * call inflates the layout again and starts a fresh dot list.
     */
    public void setupPager(FragmentManager childFragmentManager) {
        dots = new ArrayList<>();

        View v = inflate(context, R.layout.photo_viewer, this);
        ViewPager viewPager = v.findViewById(R.id.photos_viewpager);
        viewPager.setAdapter(new PhotoPagerAdapter(childFragmentManager, urlList));

        setupDots(v, viewPager);
    }

    private void setupDots(View view, final ViewPager viewPager) {
        LinearLayout container = view.findViewById(R.id.dots_container);

        // A dot's tag holds its index: tag 1 gives "1", which is parsed back to 1 and passed to
        // setCurrentItem.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("click", String.valueOf(view.getTag()));
                viewPager.setCurrentItem(Integer.parseInt(String.valueOf(view.getTag())));
            }
        };

        int count = urlList.size();

        for(int i=0; i<count; i++) {
            TextView tv = new TextView(context);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.photo_viewer_tab_width),
                    context.getResources().getDimensionPixelSize(R.dimen.photo_viewer_tab_height));
            params.setMargins(0,0, context.getResources().getDimensionPixelSize(R.dimen.photo_viewer_tab_margin_right),0);
            tv.setLayoutParams(params);
            // Every dot starts out selected; highlightDot(0) below switches all but the first to
            // unselected.
            tv.setBackgroundResource(R.drawable.photo_viewer_selected);
            tv.setGravity(Gravity.CENTER);
            tv.setTag(i);
            tv.setOnClickListener(onClickListener);

            container.addView(tv);
            // Dots are kept in page order, so an index here equals a pager position.
            dots.add(tv);
        }

        highlightDot(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                highlightDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    /**
     * Returns early when there are no dots, so an empty URL list leaves nothing to paint;
     * otherwise the dot at index gets the selected drawable and the rest get the unselected one.
     */
    private void highlightDot(int index) {

        if(dots == null || dots.size() <= 0) { return; }

        dots.get(index).setBackgroundResource(R.drawable.photo_viewer_selected);

        for(int i=0; i<dots.size(); i++) {
            if(i != index) {
                dots.get(i).setBackgroundResource(R.drawable.photo_viewer_unselected);
            }
        }
    }
}

/*
 * Builds a horizontal tab strip over a ViewPager. setupWithViewPager creates one TextView per
 * adapter page, tags it with its index and places it in a container added to the inflated layout's
 * root. Tapping a tab moves the pager. Each page selection, whether by tap or swipe, recolors the
 * tabs through highlightTab and passes the position to a SelectionListener. The color field sets
 * the selected tab's stroke and text and the other tabs' fill, and setColor only affects
 * highlightTab calls made after it.
 */
package com.telvatia.mirtv.mytoolbar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.telvatia.mirtv.R;
import com.telvatia.mirtv.utils.SelectionListener;

import io.sentry.Sentry;

import java.util.ArrayList;
import java.util.List;

public class MyBar extends LinearLayout {

    private LinearLayout tabContainer;
    /**
     * Tabs are kept in page order, so a list index equals the page position that highlightTab
     * receives.
     */
    private List<TextView> tabs;
    private Context context;

    // Default main color
    private int color = ContextCompat.getColor(getContext(), R.color.colorPrimary);

    public MyBar(Context context) {
        super(context);

        this.context = context;

        initViews(context);
    }

    public MyBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initViews(context);
    }

    private void initViews(Context context) {
        View v = inflate(context, R.layout.mytoolbar, this);

        LinearLayout rootView = v.findViewById(R.id.rootView);

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);

        rootView.addView(tabContainer);

        this.tabs = new ArrayList<>();
    }

    /**
     * Needs the pager's adapter already set and at least one page, because it reads getAdapter()
     * and highlights tab 0 at once; the SelectionListener is not told about that first page.
     */
    public void setupWithViewPager(final ViewPager viewPager, final SelectionListener selectionListener) {

        // One listener serves all tabs and reads the page index back from the clicked view's tag.
        View.OnClickListener onClickListener = view -> onTabClick(viewPager, view);

        final int count = viewPager.getAdapter().getCount();

        for(int i=0; i<count; i++) {
            TextView tv = new TextView(context);
            tv.setText(viewPager.getAdapter().getPageTitle(i));
            tv.setTextAppearance(context, R.style.StyleText);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.tab_width),
                    context.getResources().getDimensionPixelSize(R.dimen.tab_height));
            params.setMargins(0,0, context.getResources().getDimensionPixelSize(R.dimen.tab_margin_right),0);
            tv.setLayoutParams(params);
            tv.setBackgroundResource(R.drawable.shape_main);
            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
            tv.setGravity(Gravity.CENTER);
            tv.setTag(i);
            tv.setOnClickListener(onClickListener);

            tabContainer.addView(tv);
            tabs.add(tv);
        }

        highlightTab(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                highlightTab(position);

                // An exception from the listener is reported to Sentry instead of escaping the
                // pager callback, and by then the highlight above has already been applied.
                try {
                    selectionListener.onSelected(position);
                } catch (Exception e) {
                    Sentry.captureException(e);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    /**
     * Tags hold boxed ints, so String.valueOf then parseInt returns the index: tag 2 gives "2",
     * then setCurrentItem(2), which in turn fires onPageSelected(2) and the highlight.
     */
    private static void onTabClick(ViewPager viewPager, View view) {
        Log.e("click", String.valueOf(view.getTag()));
        viewPager.setCurrentItem(Integer.parseInt(String.valueOf(view.getTag())));
    }

    /**
     * Gives the chosen tab the border drawable with a 5-pixel stroke and text in the current
     * color, and gives every other tab a filled drawable with white text; the casts require both
     * drawables to be GradientDrawables.
     */
    private void highlightTab(int index) {
        tabs.get(index).setBackgroundResource(R.drawable.background_border);

        GradientDrawable gradientDrawable = (GradientDrawable) tabs.get(index).getBackground();
        gradientDrawable.setStroke(5, getColor());

        tabs.get(index).setTextColor(getColor());

        for(int i=0; i<tabs.size(); i++) {
            if(i != index) {
                tabs.get(i).setBackgroundResource(R.drawable.test);

                gradientDrawable = (GradientDrawable) tabs.get(i).getBackground();
                gradientDrawable.setColor(getColor());
                gradientDrawable.setStroke(5, getColor());

                tabs.get(i).setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
            }
        }
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}

package com.github.fabtransitionactivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for fab-transition-activity's SheetLayout: a sheet that replaces its FAB at once (no
 * animation) and tells the listener; contractFab brings the FAB back.
 */
public class SheetLayout extends FrameLayout {

    public interface OnFabAnimationEndListener {
        void onFabAnimationEnd();
    }

    private View fab;
    private OnFabAnimationEndListener listener;

    public SheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(INVISIBLE);
    }

    public void setFab(View fab) {
        this.fab = fab;
    }

    public void setFabAnimationEndListener(OnFabAnimationEndListener listener) {
        this.listener = listener;
    }

    public void setColor(int color) {
        setBackgroundColor(color);
    }

    public void expandFab() {
        fab.setVisibility(INVISIBLE);
        setVisibility(VISIBLE);
        if (listener != null) listener.onFabAnimationEnd();
    }

    public void contractFab() {
        setVisibility(INVISIBLE);
        fab.setVisibility(VISIBLE);
    }
}

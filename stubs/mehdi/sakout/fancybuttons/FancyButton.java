/*
 * Reads only android:text from the layout, none of FancyButton's fb_ attributes, so colours and
 * the icon come only from the setters.
 */
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for FancyButtons' FancyButton: a bordered LinearLayout showing android:text (and an
 * icon) in a TextView child, with another background while pressed or focused.
 */
public class FancyButton extends LinearLayout {

    private final GradientDrawable normal = new GradientDrawable();
    private final GradientDrawable focus = new GradientDrawable();
    private final TextView text;

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        text = new TextView(context);
        text.setText(a.getText(0));
        a.recycle();
        text.setGravity(Gravity.CENTER);
        setGravity(Gravity.CENTER);
        addView(text);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, focus);
        background.addState(new int[]{android.R.attr.state_focused}, focus);
        background.addState(new int[0], normal);
        setBackground(background);
        setClickable(true);
    }

    public void setBorderColor(int color) {
        // The stroke is fixed at 2 dp here, while FancyButton takes its width from setBorderWidth.
        int width = Math.round(2 * getResources().getDisplayMetrics().density);
        normal.setStroke(width, color);
        focus.setStroke(width, color);
    }

    public void setFocusBackgroundColor(int color) {
        focus.setColor(color);
    }

    public void setIconResource(Drawable icon) {
        text.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }
}

// Stand-in for CircleIndicator (AAR not served here): a row of dots, the selected one opaque.
package me.relex.circleindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class CircleIndicator extends LinearLayout {
    private int selected = -1;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Rebuilds the indicator with count dots and position selected. */
    public void b(int count, int position) {
        removeAllViews();
        int size = Math.round(5 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.WHITE);
            dot.setBackground(shape);
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size, 0, size, 0);
            addView(dot, lp);
            dot.setAlpha(0.5f);
        }
        selected = -1;
        a(position);
    }

    /** Moves the selection to position. */
    public void a(int position) {
        if (selected >= 0 && selected < getChildCount()) {
            getChildAt(selected).setAlpha(0.5f);
        }
        selected = position;
        if (position >= 0 && position < getChildCount()) {
            // The selected dot turns opaque at once here, where the library's indicator plays an
            // animation as the selection moves between dots.
            getChildAt(position).setAlpha(1f);
        }
    }
}

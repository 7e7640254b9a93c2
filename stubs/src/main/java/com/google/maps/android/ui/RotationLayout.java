// Stand-in for the maps utility library's RotationLayout (AAR not served here): a FrameLayout that can turn its content by quarter turns.
package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RotationLayout extends FrameLayout {
    private int rotation;

    public RotationLayout(Context context) {
        super(context);
    }

    public RotationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Degrees, rounded to a multiple of 90. */
    public void setViewRotation(int degrees) {
        // Rounds to the nearest quarter turn (50 gives (50 + 45) / 90 = 1), while the library
        // truncates (50 / 90 = 0).
        rotation = ((degrees + 360) % 360 + 45) / 90 % 4;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (rotation % 2 == 1) {
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (rotation == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        canvas.save();
        if (rotation == 1) {
            canvas.translate(getWidth(), 0);
        } else if (rotation == 2) {
            canvas.translate(getWidth(), getHeight());
        } else {
            canvas.translate(0, getHeight());
        }
        canvas.rotate(rotation * 90);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}

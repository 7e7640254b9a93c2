/*
 * Draws a rounded box filled from the bottom up to a level that depends on `fillLevel` and the
 * view height. `initPaints` must be called before the first draw, because `draw` uses
 * `backgroundPaint` and `levelPaint` and only `initPaints` assigns them. Both paints fill the same
 * rounded clip: the background covers the whole box, and the level colour covers the band from
 * `fillTop` down to the bottom edge.
 */
package com.velvono.xertebc.home.panels;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.ui2.Utils;

import util.Interpolation;

public class BucketWidget extends View {
	/**
	 * Passed to `Interpolation.interpolate` together with the view height to place the top edge of
	 * the filled band. It starts at 0.5, and a new value takes effect only on the next draw.
	 */
	public float fillLevel = 0.5f;
	 public Paint backgroundPaint;
	    public Paint levelPaint;


	public BucketWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void initPaints(Context context, int color) {
        // The background colour comes from a cached resource colour, so only the level colour
        // varies between callers.
        int backgroundColor = Utils.getCachedColor(context, 2131100546);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);

        levelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        levelPaint.setStyle(Paint.Style.FILL);
        levelPaint.setColor(color);
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);

        Path bucketPath = new Path();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // The box is inset one pixel on every side of the measured bounds, so the rounded outline
        // is not cut off at the view's edges.
        float top = 1;
        float left = 1;
        float right = width - 1;
        float bottom = height - 1;

        // Top edge of the filled part, derived from the height and the fill level
        float fillTop = Interpolation.interpolate(height, 2f, fillLevel, 1f);

        float radius=25f;
        bucketPath.addRoundRect(
                left, top, right, bottom,
                radius, radius,  // X and Y radius for uniform roundness
                Path.Direction.CCW
        );

        // Saving before clipping and restoring afterwards keeps the rounded clip limited to these
        // two rectangles. Without the restore, later drawing on the same canvas would stay
        // clipped.
        canvas.save();
        canvas.clipPath(bucketPath); // Clip to bucket shape

        // Draw background container
        canvas.drawRect(left, top, right, bottom, backgroundPaint);

        // Draw the fill level
        canvas.drawRect(left, fillTop, right, bottom, levelPaint);

        canvas.restore();
    }
}

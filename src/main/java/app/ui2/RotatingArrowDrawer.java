/*
 * Draws a small filled triangle with a shadow just outside a circular bounds, turned around the
 * bounds' centre by an angle mapped through AppUtils.logScale. drawArrowAt stores a copy of the
 * bounds and the angle under the instance lock and then draws. drawArrow reads those fields, so
 * bounds must be set before it is called directly.
 */
package app.ui2;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import app.util.AppUtils;

public final class RotatingArrowDrawer {
    public final Path arrowPath;
    public float arrowX;
    public float arrowY;
    public final float arrowHalfWidth;
    public final float arrowLength;
    public float arrowOffset;
    public RectF bounds;
    public float angle;
    public final Paint paint;
    public float rotation;

    /**
     * Sizes derive from f: f = 400 gives arrowLength 50 and arrowHalfWidth 12.5; the paint is
     * copied so the caller's paint keeps its own style and shadow.
     */
    public RotatingArrowDrawer(Paint paint, float f) {
        new Matrix();
        this.angle = 0.0F;
        this.arrowPath = new Path();
        this.paint = new Paint(paint);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setShadowLayer(10.0F, 0.0F, 0.0F, -16777216);
        this.arrowLength = f / 8.0F;
        this.arrowHalfWidth = this.arrowLength / 4.0F;
    }

    public static void drawArrowAt(RotatingArrowDrawer rotatingArrowDrawer, RectF rectF, float f, Canvas canvas) {
        synchronized (rotatingArrowDrawer) {
            // A copy, so later changes to the caller's RectF do not move this arrow.
            rotatingArrowDrawer.bounds = new RectF(rectF);
            rotatingArrowDrawer.angle = f;
            rotatingArrowDrawer.drawArrow(canvas);
        }
    }

    public final synchronized void drawArrow(Canvas canvas) {
        // The tip sits half the bounds' width plus arrowHalfWidth from the centre: width 300 and
        // half-width 12.5 give 162.5.
        this.arrowOffset = this.bounds.width() * 0.5F + this.arrowHalfWidth;
        this.rotation = (float) (AppUtils.logScale(this.angle, 180.0) + 0.0);
        canvas.save();
        canvas.rotate(this.rotation + 180.0F, this.bounds.centerX(), this.bounds.centerY());
        this.arrowX = this.bounds.centerX() + this.arrowOffset;
        this.arrowY = this.bounds.centerY() - 4.0F;
        // Canvas rotation is clockwise, so the triangle, built with its base below the tip, turns
        // to put the base toward the centre and the tip pointing away from it.
        canvas.rotate(90.0F, this.arrowX, this.arrowY);
        this.arrowPath.reset();
        this.arrowPath.setFillType(Path.FillType.EVEN_ODD);
        this.arrowPath.moveTo(0.0F, 0.0F);
        this.arrowPath.lineTo(-this.arrowHalfWidth, this.arrowLength);
        this.arrowPath.lineTo(this.arrowHalfWidth, this.arrowLength);
        this.arrowPath.close();
        // The path is built around the origin and then moved so its tip lands on arrowX, arrowY.
        this.arrowPath.offset(this.arrowX, this.arrowY);
        canvas.drawPath(this.arrowPath, this.paint);
        // Restoring undoes both rotations, leaving the caller's canvas matrix as it was.
        canvas.restore();
    }
}

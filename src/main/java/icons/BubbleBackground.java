/*
 * Fills its bounds with a rounded rectangle in color. The corner radius is 4 dp, turned into
 * pixels from the screen density. color is read on each draw, so set it before drawing.
 */
package icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A rounded-rectangle background in color, for map marker labels.
 */
public class BubbleBackground extends Drawable {

    public int color = 0xFFFFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public BubbleBackground(Context context) {
        // For example, density 2 gives 8 px corners.
        this.radius = 4f * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setColor(color);
        canvas.drawRoundRect(new RectF(getBounds()), radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the rounded corners leave pixels uncovered, whatever the
        // color.
        return PixelFormat.TRANSLUCENT;
    }
}

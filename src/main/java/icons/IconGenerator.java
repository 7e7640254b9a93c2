/*
 * Renders text to a bitmap. It measures the label with a 14 dp black paint, sizes the bitmap to
 * the text plus 6 dp padding on each side, and fills it with a BubbleBackground before drawing the
 * text on top. Each call makes a new bitmap, while the background and paint are reused.
 */
package icons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Makes map marker icons: the text on a bubble.
 */
public class IconGenerator {

    private final BubbleBackground background;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;

    public IconGenerator(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        background = new BubbleBackground(context);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(14f * density);
        padding = Math.round(6f * density);
    }

    public Bitmap makeIcon(String text) {
        String label = text == null ? "" : text;
        Rect bounds = new Rect();
        textPaint.getTextBounds(label, 0, label.length(), bounds);
        // Math.max keeps each side at least 1 px because createBitmap needs positive sizes.
        int width = Math.max(1, bounds.width() + 2 * padding);
        int height = Math.max(1, bounds.height() + 2 * padding);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        background.setBounds(0, 0, width, height);
        background.draw(canvas);
        // The bounds are measured from the baseline origin, so top is negative. Subtracting left
        // and top moves the text box to start at (padding, padding). For example, top −20 and
        // padding 12 put the baseline at y 32.
        canvas.drawText(label, padding - bounds.left, padding - bounds.top, textPaint);
        return bitmap;
    }
}

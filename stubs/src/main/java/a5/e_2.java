// Stand-in for the maps utility IconGenerator under its shrunk name: draws a text label as a marker icon.
package a5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/** Dark text on a white rounded box with a thin grey border, sized to the text. */
public final class e_2 {
    private final float density;

    public e_2(Context context) {
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /** makeIcon. */
    public Bitmap A(CharSequence text) {
        String label = text == null ? "" : text.toString();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(14f * density);
        paint.setColor(Color.rgb(0x33, 0x33, 0x33));
        float padding = 6f * density;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = (int) Math.ceil(paint.measureText(label) + 2 * padding);
        int height = (int) Math.ceil(metrics.descent - metrics.ascent + 2 * padding);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint box = new Paint(Paint.ANTI_ALIAS_FLAG);
        box.setColor(Color.WHITE);
        RectF rect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rect, 4f * density, 4f * density, box);
        box.setStyle(Paint.Style.STROKE);
        box.setColor(Color.GRAY);
        canvas.drawRoundRect(rect, 4f * density, 4f * density, box);
        canvas.drawText(label, padding, padding - metrics.ascent, paint);
        return bitmap;
    }
}

/*
 * A text span that draws its characters twice: first as a black stroke, then filled in the paint's
 * own color, which gives outlined text. Its width comes from measuring the substring it covers,
 * and it copies the paint's font metrics so the line height does not change.
 */
package app.fitness.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import singleton.StringResources;

public final class OutlinedTextSpan extends ReplacementSpan
{
    public final float outlineWidth;

    public OutlinedTextSpan()
    {
        // The outline is 3 pixels instead of 5 when either screen check reports a small display.
        outlineWidth = (StringResources.isCompactScreen() || StringResources.isSmallDpScreen())? 3f: 5f;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt metricsInt)
    {
        // The caller's metrics are filled only when the caller passes an object; copying all five
        // fields keeps the paint's own line height.
        if (metricsInt != null) {
            if (paint.getFontMetricsInt() != null) {
                Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
                metricsInt.bottom = fontMetricsInt.bottom;
                metricsInt.top    = fontMetricsInt.top;
                metricsInt.ascent = fontMetricsInt.ascent;
                metricsInt.descent = fontMetricsInt.descent;
                metricsInt.leading = fontMetricsInt.leading;
            }
        }
        // The width is measured on the plain covered substring, with no allowance for the stroke.
        return (int) paint.measureText(text.toString().substring(start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
    {
        // Store the initial text color
        int textColor = paint.getColor();

        // Draw the outline
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outlineWidth);
        // The stroke pass is drawn first so the fill pass covers its inner part, leaving a black
        // rim around each glyph.
        canvas.drawText(text, start, end, x, y, paint);

        // Draw the text itself
        paint.setColor(textColor);
        // FILL is restored because the same Paint is passed back to the caller; the stroke width
        // is left at the outline value.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(text, start, end, x, y, paint);
    }
}

/*
 * ReplacementSpan that draws its text range in a given typeface and colour with fake bold and skew
 * turned off, sizing itself from the glyph bounds rather than the font metrics. getSize measures
 * on a shared static Paint copy so the caller's paint is left alone, returns the bounds width and
 * sets the line metrics from the bounds height. draw then changes the caller's paint directly
 * before drawing. The static bounds Rect and measurePaint are shared by every instance, so spans
 * must be measured and drawn from one thread at a time.
 */
package app.util2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

public final class FontSpan extends ReplacementSpan {
    public static final Rect bounds = new Rect();
    public static final Paint measurePaint = new Paint();
    public final float scale;
    public final Typeface typeface;
    public final int color;

    @Override // android.text.style.ReplacementSpan
    public final void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        paint.setFakeBoldText(false);
        paint.setTextSkewX(0.0f);
        paint.setTypeface(this.typeface);
        paint.setTextSize(paint.getTextSize() * this.scale);
        String text = charSequence.toString().substring(start, end);
        Rect rect = bounds;
        // Shifting x by rect.left makes the glyphs start exactly at x, removing the left bearing
        // the bounds report.
        paint.getTextBounds(charSequence.toString(), start, end, rect);
        paint.setColor(this.color);
        paint.setTextSize(paint.getTextSize() * this.scale);
        canvas.save();
        canvas.drawText(text, x - rect.left, y, paint);
        canvas.restore();
    }

    @Override // android.text.style.ReplacementSpan
    public final int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Paint paint2 = measurePaint;
        paint2.set(paint);
        paint2.setFakeBoldText(false);
        paint2.setTextSkewX(0.0f);
        paint2.setTypeface(this.typeface);
        paint2.setTextSize(paint2.getTextSize() * this.scale);
        Rect rect = bounds;
        paint2.getTextBounds(charSequence.toString(), start, end, rect);
        if (fontMetricsInt != null) {
            // Example: bounds 70 px high give descent 10, ascent and top -60 and bottom 10, so the
            // line box follows the glyph box.
            fontMetricsInt.descent = (int) (rect.height() * 0.14285715f);
            int ascent = -(rect.height() - fontMetricsInt.descent);
            fontMetricsInt.top = ascent;
            fontMetricsInt.ascent = ascent;
            fontMetricsInt.bottom = fontMetricsInt.descent;
        }
        return rect.width();
    }

    public FontSpan(Typeface typeface, int color) {
        this.typeface = typeface;
        this.color = color;
        // Scale is fixed at 1 here, so every size multiplication leaves the text size unchanged.
        this.scale = 1.0f;
    }
}

/*
 * Draws a span of text in a given typeface and colour, scaling the paint's text size by
 * relativeSize. It reports a width and font metrics measured from the glyphs' tight bounds rather
 * than the font's line metrics.
 */
package com.velvono.xertebc.Receiver;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

public class MyTypefaceSpan extends ReplacementSpan
{
	/**
	 * Shared scratch objects used by every instance when measuring.
	 */
	public final static   Rect TEXT_BOUNDS   = new Rect ();
	public final static Paint  LOCAL_PAINT   = new Paint();
	public final Typeface type;
	public final   int    color;
	public final float relativeSize;

	public MyTypefaceSpan(Typeface type, int color, float size)
	{  this.type         = type ;
	   this.color        = color;
		this.relativeSize = size ;}

	public MyTypefaceSpan(Typeface type, int color) {this(type, color, 1.0f);}

	// return the width of the text

	@Override public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm)
	{  LOCAL_PAINT.set(paint); applyCustomTypeFace(LOCAL_PAINT, type);
		LOCAL_PAINT.getTextBounds(text.toString(), start, end, TEXT_BOUNDS);
		// Descent is one seventh of the glyph height and ascent is the rest; a run 70 pixels high
		// gets descent 10 and ascent -60.
		if(fm!=null) {fm.descent = (int) (TEXT_BOUNDS.height() * 0.1428571428571429f);
			fm.top = fm.ascent = -(TEXT_BOUNDS.height()-fm.descent);
			fm.bottom = fm.descent;}
		return TEXT_BOUNDS.width();}

	@Override public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
	{  applyCustomTypeFace(paint, type);
		String s = text.toString().substring(start, end);
		paint.getTextBounds(text.toString(), start, end, TEXT_BOUNDS);
		paint.setColor(color);
		canvas.save();
		// Subtracting bounds.left starts the first glyph's ink at x, matching the width reported
		// by getSize().
		canvas.drawText(s, x-TEXT_BOUNDS.left, y, paint);
		canvas.restore();
	}

	public final void applyCustomTypeFace(Paint paint, Typeface tf) {
		paint.setFakeBoldText(false);
		paint.setTextSkewX(0);
		paint.setTypeface(tf);
		paint.setTextSize(paint.getTextSize()*relativeSize);
	}
}

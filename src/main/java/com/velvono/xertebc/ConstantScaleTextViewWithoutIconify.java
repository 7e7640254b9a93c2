/*
 * Plain text view, without icon support, that multiplies its text size by Utils.getScale, picks a
 * condensed or default typeface from the extraFont attribute, and stretches its measured height by
 * extraPaddingScale.
 */
package com.velvono.xertebc;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import app.ui2.Utils;

public class ConstantScaleTextViewWithoutIconify extends AppCompatTextView {

	public float extraPaddingScale = 1.0f;
	public boolean extraFont = true;
	
	public ConstantScaleTextViewWithoutIconify(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Converts the inflated pixel size through the scaled setTextSize below before any
		// attribute is read.
		setTextSize(getTextSize());
		// With null attrs extraPaddingScale stays 1.0 and no typeface is set.
		if(attrs!=null){
			extraPaddingScale = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res-auto", "extraPaddingScale", 1.0f);
			extraFont = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "extraFont", true);
			int outlineColor = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "outlineColor", 0);
			
			if(extraFont)
				setTypeface(Utils.getCondensedTypeface(), Typeface.NORMAL);
			else
				setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		}
	}
	
	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int width = getMeasuredWidth();
		// e.g. measured height 40 with extraPaddingScale 1.25 gives 50, then resolveSizeAndState
		// limits it to the parent's spec.
		int height = (int) (getMeasuredHeight()*extraPaddingScale);
		
		setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, 0), 
						resolveSizeAndState(height, heightMeasureSpec, 0));
	}
	
	@Override
	public void setTextSize(float textSize) {
		// Input is taken as pixels times Utils.getScale; e.g. 16 with scale 2.0 sets 32 px.
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getScale(getContext()) * textSize);
	}

	@Override
	public void setTextColor(int color) {
		// Skips the call when the current colour already matches and is not state-dependent.
		if (color != getCurrentTextColor() || getTextColors().isStateful())
			super.setTextColor(color);
	}
}

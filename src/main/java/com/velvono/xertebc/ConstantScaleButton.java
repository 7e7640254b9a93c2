/*
 * Icon button whose text size is multiplied by Utils.getScale and whose height can be stretched by
 * a factor from XML, or fixed to a square derived from the text size. The constructor reads
 * extraPaddingScale, extraFont and square from the app namespace, and onMeasure applies them.
 */
package com.velvono.xertebc;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import app.ui2.Utils;

import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.widget.IconButton;

public class ConstantScaleButton extends IconButton {
	
	public float extraPaddingScale = 1.0f;
	public boolean extraFont = true;
	public boolean square = false;

	public final float baseTextSize;

	public ConstantScaleButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Captured in pixels before rescaling, and used later to size the square mode.
		baseTextSize = getTextSize();

		setTextSize(baseTextSize * 1.0f);


		extraPaddingScale = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res-auto", "extraPaddingScale", 1.0f);
		extraFont = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "extraFont", true);
		square = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "square", false);

		
		if(extraFont)
			setTypeface(Utils.getCondensedTypeface(), Typeface.NORMAL);

		Iconify.addIcons(this);
	}
	
	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(square){
			// Square side is 8 * baseTextSize * extraPaddingScale; e.g. 20 px text with scale 1.0
			// gives 160 px on both axes, forced with EXACTLY whatever the parent offers.
			int sizeTextPortrait = (int) (8*baseTextSize*extraPaddingScale);
			int sizeTextLandscape = (int) (8*baseTextSize*extraPaddingScale);
			int width = sizeTextPortrait , height = sizeTextLandscape ;
		
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
			int width = getMeasuredWidth();
			// Only the height is stretched; e.g. measured 40 with scale 1.5 gives 60, then
			// resolveSizeAndState keeps it within the parent's spec.
			int height = (int) (getMeasuredHeight()*extraPaddingScale);
		
			setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, 0), 
							resolveSizeAndState(height, heightMeasureSpec, 0));
		}
	}
	
	@Override
	public void setTextSize(float textSize) {
		// Any size passed in is treated as pixels and multiplied by Utils.getScale; e.g. 14 with
		// scale 1.5 sets 21 px.
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getScale(getContext()) * textSize);
	}
	
	/**
	 * Requests no new layout, so the new scale takes effect at the next measure pass.
	 */
	public void setExtraPaddingScale(float scale){
		this.extraPaddingScale = scale;
	}
}

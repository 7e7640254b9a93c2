/*
 * Read-only seek bar on a 0 to 900 scale that draws its own gradient track and a round thumb
 * labelled with valueText. The constructor disables touch input, sizes text, thumb and track
 * through setTextSize, sets range and start position, and, outside the layout editor, subscribes
 * to PairSample.dispatcher; onDetachedFromWindow drops that subscription. onLayout rebuilds the
 * gradient shared by track and outline from the padded width, onMeasure sets the height from the
 * thumb radius except on tablets, and onDraw places thumb and label at the progress fraction of
 * the track. set() changes only the label; the position comes from setProgress.
 */
package com.velvono.xertebc;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.dispatch.EventHandler;
import app.power.PairSample;
import app.ui2.Utils;
import app.util2.Dimens;
import app.util2.ListenerRegistration;

import text.TextFormat;

import singleton.StringResources;

import java.util.concurrent.atomic.AtomicBoolean;

public class BubbleSeekbarView extends AppCompatSeekBar {
	
	public static final int INITIAL_VALUE = 0;

	/**
	 * Midpoint of the 0 to 900 range set in the constructor.
	 */
	public final int defaultProgress = 450;
	public int progressValue = 0;
	public final AtomicBoolean initialized = new AtomicBoolean(false);

	public final TextPaint mTextPaint;
	public final Paint mThumbPaint, mStrokePaint, mTrackPaint;
	public final RectF trackRect = new RectF();
	public String valueText = "0";
	public float mThumbRadius, mTrackRadius, mTextCenterOffset;
	public final int gradientColorOuter, gradientColorInner, gradientColorCenter;


	/**
	 * Formats value into valueText for the thumb label; it neither moves the thumb nor calls
	 * invalidate, so the new text appears at the next draw.
	 */
	public void set(int value) {
		valueText = TextFormat.format("", value);
		mTextPaint.measureText(valueText);
	}

	public double offsetX = 0, offsetY = 0;

	public ListenerRegistration subscription;

	public BubbleSeekbarView(Context context, AttributeSet attrs) {
		super(context, attrs);		

		// Disabled so touches cannot move the thumb; the position is set from code.
		setEnabled(false);

		mTextPaint = new TextPaint();
		mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTypeface(Utils.getCondensedTypeface());

		// Text size also drives mThumbRadius and mTrackRadius, so this choice sizes the thumb and
		// track too.
		if(StringResources.isTablet())
			setTextSize(26);
		else
			setTextSize(30);

		mTextPaint.setColor(Color.WHITE);

		mThumbPaint = new Paint();
		mThumbPaint.setColor(Color.WHITE);
		mThumbPaint.setStyle(Paint.Style.FILL);

		gradientColorCenter = Dimens.gradientCenter;
		gradientColorInner = Dimens.gradientInner;
		gradientColorOuter = Dimens.gradientOuter;
		
		mStrokePaint = new Paint();
		mStrokePaint.setColor(Color.WHITE);
		mStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		// Stroke width is 3 units times Utils.getScale, so it grows with the display scale.
		mStrokePaint.setStrokeWidth(3 * Utils.getScale(getContext()));
		mStrokePaint.setStyle(Paint.Style.STROKE);

		mTrackPaint = new Paint();
		mTrackPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mTrackPaint.setStrokeWidth(0);
		mTrackPaint.setStyle(Paint.Style.FILL);

		float init = mTextPaint.measureText(valueText);

		// setMax must come before setProgress, otherwise 450 would be clamped to ProgressBar's
		// default maximum of 100.
		setMax(900);
		setProgress(defaultProgress);

		// Layout previews stop here, so no dispatcher subscription is made in the editor.
		if(isInEditMode()) return;


		// Kept so onDetachedFromWindow can unregister it.
		subscription = PairSample.dispatcher.subscribe(new EventHandler(11, this));

	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Still null for instances built in edit mode, hence the check.
		if(subscription != null)
			subscription.unregister();

	}

	@Override
	public final void onDraw(Canvas canvas) {

		// Label is drawn black on the white thumb, overriding the white set in the constructor.
		mTextPaint.setColor(Color.BLACK);

		int pLeft = getPaddingLeft();
		int pTop = getPaddingTop();
		int pRight = getPaddingRight();
		int pBottom = getPaddingBottom();
		int usableWidth = getWidth() - (pLeft + pRight);
		int usableHeight = getHeight() - (pTop + pBottom);

		// Integer arithmetic truncates before the float conversion; e.g. progress 450, usable
		// width 600 and max 900 give 450*600/900 = 300, plus the left padding.
		float thumbX = ((getProgress() * usableWidth) / getMax()) + pLeft;
		// The track centre sits 7/12 down the usable height, below the middle; e.g. usable height
		// 120 and top padding 10 give 70 + 10 = 80.
		float heightOffset = ((usableHeight * 7) / 12) + pTop;
		
		// Track is 2 * mTrackRadius tall and spans the full padded width.
		trackRect.set(pLeft, heightOffset - mTrackRadius, pLeft + usableWidth, heightOffset + mTrackRadius);
		
		canvas.drawRoundRect(trackRect, 8, 8, mTrackPaint);
		// Fill, label and outline are drawn in this order so the text sits on the white disc and
		// the gradient stroke rings it, both at 1.25 times mThumbRadius.
		canvas.drawCircle(thumbX, heightOffset, mThumbRadius * 1.25F, mThumbPaint);
        // mTextCenterOffset is the centre of the glyph bounds relative to the baseline, negative
        // above it, so subtracting it centres the digits vertically on the thumb.
        canvas.drawText(valueText, thumbX, heightOffset - mTextCenterOffset, mTextPaint);
        canvas.drawCircle(thumbX, heightOffset, mThumbRadius * 1.25F, mStrokePaint);
        
	}
	
	@Override
	public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		int pLeft = getPaddingLeft();
		int pTop = getPaddingTop();
		int pRight = getPaddingRight();
		int pBottom = getPaddingBottom();
		int usableWidth = getWidth() - (pLeft + pRight);
		int usableHeight = getHeight() - (pTop + pBottom);
		
		// The gradient runs horizontally across the padded width; with null positions its five
		// colours are spaced evenly, outer to centre and back.
		float defaultHeightOffset = (usableHeight / 2) + pTop;			
		Shader gradient = new LinearGradient(pLeft, defaultHeightOffset, pLeft + usableWidth, defaultHeightOffset, new int[]{gradientColorOuter, gradientColorInner, gradientColorCenter, gradientColorInner, gradientColorOuter}, null, Shader.TileMode.CLAMP);
		mStrokePaint.setShader(gradient);
		mTrackPaint.setShader(gradient);
		
	}

	@Override
	public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Tablets keep the superclass measurement.
		if(StringResources.isTablet())
			return;
		
		// Padding plus 1.4 times the thumb radius; e.g. radius 20 with 8 + 8 padding gives 16 + 28
		// = 44.
		int height = (int) (getPaddingTop() + getPaddingBottom() + (mThumbRadius * 1.4f));
		int width = getMeasuredWidth();

		setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, 0), 
								resolveSizeAndState(height, heightMeasureSpec, 0));			
	}

	public void setTextSize(float textSize) {
		Context context = getContext();
		Resources r = context == null ? Resources.getSystem() : context.getResources();
		mTextPaint.setTextSize(Utils.getScale(getContext()) * textSize);

		Rect bounds = new Rect();
		// The height of the digit 0 becomes the thumb radius, so thumb size follows text size.
		mTextPaint.getTextBounds("0", 0, 1, bounds);
		mThumbRadius = bounds.height();

		mTextCenterOffset = bounds.exactCenterY();

		// In the layout editor the thumb is 25% smaller.
		if(isInEditMode())
			mThumbRadius *= 0.75;

		// Track half-height is a third of the thumb radius.
		mTrackRadius = mThumbRadius / 3.0F;
	}

}

/*
 * Draws a semicircular speed gauge: coloured band arcs, a needle for the current speed, optional
 * target needles and a centred speed label. When a value from 0 to 10 is set, it also draws a
 * stack of ten horizontal bars to the right, filled up to that value. Every size derives from the
 * square that getArcRect computes from view size, padding and whether the bars are shown.
 * setLabelTextSize rescales text, arc width and arc padding from that square's height and reruns
 * on each layout. onMeasure derives a missing dimension from the other and applies fractional
 * extra padding read from XML attributes. Both band lists are guarded by the primaryBands monitor,
 * and a drawing flag makes overlapping onDraw calls return early.
 */
package app.ui2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import app.math.Interpolation;
import app.text.TextFormat;
import app.util.AppUtils;
import com.velvono.xertebc.R;
import singleton.StringResources;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GaugeView extends View {
	public final boolean tabletLayout;
	public final boolean phoneLayout;

	public final Paint valuePaint;
	public final Paint labelPaint;
	public float labelTextSize;
	public final Paint arcPaint;
	public final Paint needlePaint;
	public final Paint targetPaint;
	public final Paint targetMpaPaint;
	public final Paint trackPaint;
	public final Paint valueFillPaint;
	public int arcWidth = 14;
	public int arcPadding = 8;
	public double maxSpeed = 100;
	public double speed = 0;
	public double target = -1;
	public double targetMpa = -1;
	public double displaySpeed = 0;
	public final int greyColor = Color.rgb(180, 180, 180);
	public LabelConverter labelConverter;
	public float value = -1;

	public final ArrayList<Band> primaryBands = new ArrayList<Band>();
	public final ArrayList<Band> secondaryBands = new ArrayList<Band>();

	public float[] extraPadding = null;
	public RotatingArrowDrawer speedNeedle = null;
	public RotatingArrowDrawer targetNeedle = null;
	public RotatingArrowDrawer targetMpaNeedle = null;

	public GaugeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In the layout editor both flags are false, because isInEditMode short-circuits before
		// StringResources is called.
		tabletLayout = isInEditMode() ? false: StringResources.isSmallScreen();
		phoneLayout = isInEditMode() ? false: StringResources.isSmallDpScreen();
		setDrawingCacheEnabled(true);
		labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelPaint.setColor(UiUtils.getCachedColor(getContext(),R.color.gaugeLabelColor));
		// labelTextSize is still 0 here; the real sizes are set by setLabelTextSize at the end of
		// the constructor.
		labelPaint.setTextSize(labelTextSize);
		labelPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setLinearText(true);
		valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		valuePaint.setColor(Color.WHITE);
		valuePaint.setTextSize(tabletLayout? 20: 36);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setLinearText(true);
		valuePaint.setTypeface(
				Typeface.create(valuePaint.getTypeface(), Typeface.BOLD));
		arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		arcPaint.setStyle(Paint.Style.STROKE);
		// TODO: Make this XML-configurable.
		arcPaint.setStrokeWidth(5);
		// The stroke width set above is replaced by arcWidth at the start of each band pass in
		// onDraw.
		arcPaint.setColor(greyColor);
		needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		needlePaint.setStrokeWidth(0);
		needlePaint.setStyle(Paint.Style.STROKE);
		needlePaint.setColor(Color.argb(200, 255, 255, 255));
		targetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		targetPaint.setStrokeWidth(0);
		targetPaint.setStyle(Paint.Style.STROKE);
		targetPaint.setColor(Color.argb(200, 243, 156, 18));
		targetMpaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		targetMpaPaint.setStrokeWidth(0);
		targetMpaPaint.setStyle(Paint.Style.STROKE);
		targetMpaPaint.setColor(UiUtils.getCachedColor(getContext(),R.color.mpaTextColor));
		trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		trackPaint.setStyle(Paint.Style.FILL);
		trackPaint.setColor(Color.rgb(100, 70, 50));
		valueFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		valueFillPaint.setStyle(Paint.Style.FILL);
		valueFillPaint.setColor(Color.rgb(255, 70, 50));
		// Text size defaults to 20 when there are no attributes or android:textSize is absent.
		float tSize = 20f;
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					new int[] { android.R.attr.textSize });
			tSize = a.getDimension(0, 20);
			a.recycle();
			// Extra padding values are fractions of the measured size applied in onMeasure, e.g.
			// extraPaddingLeft 0.1 on an exact 300 px width gives 30 px; they are kept only when
			// their sum is nonzero.
			float extraLeft = attrs.getAttributeFloatValue(
					"http://schemas.android.com/apk/res-auto",
					"extraPaddingLeft", 0);
			float extraTop = attrs.getAttributeFloatValue(
					"http://schemas.android.com/apk/res-auto",
					"extraPaddingTop", 0);
			float extraRight = attrs.getAttributeFloatValue(
					"http://schemas.android.com/apk/res-auto",
					"extraPaddingRight", 0);
			float extraBottom = attrs.getAttributeFloatValue(
					"http://schemas.android.com/apk/res-auto",
					"extraPaddingBottom", 0);
			if (extraLeft + extraTop + extraRight + extraBottom != 0)
				extraPadding = new float[] { extraLeft, extraTop, extraRight,
						extraBottom };
		}
		setLabelTextSize(tSize);
	}

	/**
	 * Set by tryBeginDraw and cleared at the end of onDraw or by reset; while set, onDraw returns
	 * without drawing.
	 */
	public final AtomicBoolean drawing = new AtomicBoolean(false);

	/**
	 * A half-oval of width w needs height w/2, so this takes the smaller of the content width and
	 * twice the usable height; e.g. 400 x 150 with no padding and arcPadding 8 gives min(400, 284)
	 * = 284.
	 */
	private float getOvalWidth() {
		float ovalWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		float variableWidth = (getHeight() - getPaddingTop() - getPaddingBottom() - arcPadding) * 2;
		if (variableWidth >= ovalWidth)
			variableWidth = ovalWidth;
		return variableWidth;
	}

	/**
	 * Unlike setSpeed, negative input throws here and the view is invalidated after clamping.
	 */
	private void setSpeedInternal(double speed) {
		if (speed < 0)
			throw new IllegalArgumentException(
					"Non-positive value specified as a speed.");
		this.speed = speed > maxSpeed ? maxSpeed : speed;
		invalidate();
	}

	/**
	 * Empty or reversed ranges are ignored and start is raised to 0. End is capped at maxSpeed *
	 * (1 + 1/36), about 102.78 for a maximum of 100, using maxSpeed as it stands at call time.
	 */
	public final void addPrimaryBand(double start, double end, int color) {
		if (start >= end)
			return;
		if (start < 0)
			start = 0;
		if (end > maxSpeed * (1 + 1 / (18.0 * 2))) // bands may run slightly past the max speed.
			end = maxSpeed * (1 + 1 / (18.0 * 2));
		synchronized (primaryBands) {
			primaryBands.add(new Band(color, start, end));
		}
	}

	public final void addSecondaryBand(double start, double end, int color) {
		if (start >= end)
			return;
		if (start < 0)
			start = 0;
		// Secondary bands share the primaryBands monitor, so one lock guards both lists in every
		// method.
		synchronized (primaryBands) {
			secondaryBands.add(new Band(color, start, end));
		}
	}

	public final void clearBands() {
		synchronized (primaryBands) {
			primaryBands.clear();
			secondaryBands.clear();
		}
	}

	/**
	 * Clears the drawing flag so the next onDraw proceeds even if an earlier one left it set, then
	 * recomputes sizes.
	 */
	public final void reset() {
		synchronized (drawing) {
			if (drawing.get())
				drawing.set(false);
			setLabelTextSize(labelTextSize);
		}
	}

	/**
	 * With no bands the loop never runs and the label keeps its previous colour, white at first;
	 * otherwise it takes the first band containing displaySpeed, or grey.
	 */
	public final synchronized void drawSpeedText(Canvas g2) {
		if (labelConverter == null)
			return;
		RectF arcRect = getArcRect(1);
		float x;
		x = arcRect.centerX();

		float y = arcRect.centerY() - 0;
		synchronized (primaryBands) {
		for (Band b : primaryBands) {
			if (b.start <= displaySpeed && displaySpeed <= b.end) {
				valuePaint.setColor(b.color);
				break;
			}
			valuePaint.setColor(greyColor);
		}
		}
		String text = labelConverter.getLabelFor(displaySpeed);
		{
			// A black stroke of width 10, or 6 on the small layouts, is drawn first and the
			// coloured fill on top, giving the label an outline.
			Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
			outline.setStyle(Paint.Style.STROKE);
			outline.setTextSize(valuePaint.getTextSize());
			outline.setTextAlign(valuePaint.getTextAlign());
			outline.setTypeface(valuePaint.getTypeface());
			{
				outline.setStrokeWidth(10);
				if (tabletLayout || phoneLayout)
					outline.setStrokeWidth(6);
				outline.setColor(Color.BLACK);
				g2.drawText(text, x, y, outline);
			}
		}
		g2.drawText(text, x, y, valuePaint);
	}

	/**
	 * Return rectangle the bounds gauge itself.
	 */
	public final RectF getArcRect(float percent) {
		// When the bars are shown (value >= 0), 10% of the width is reserved on each side. The box
		// is a square of side percent * min(ovalWidth, variableWidth), and its centre is
		// arcPadding above the content bottom. Example: 400 x 200, no padding, arcPadding 8, no
		// bars: min(400, 384) = 384, giving rect (8, 0, 392, 384) with centre (200, 192).
		float leftSpace = value < 0? 0: (getWidth() * 0.100f);
		float ovalWidth = getWidth() - getPaddingLeft() - getPaddingRight()
				- 2 * leftSpace;
		float variableWidth = (getHeight() - getPaddingTop() - getPaddingBottom() - arcPadding) * 2;
		RectF boundingBox;
		if (variableWidth >= ovalWidth) {
			boundingBox = new RectF(0, 0, ovalWidth * 1.0f
					- ovalWidth * (1 - percent), percent * ovalWidth * 1.0f);
		} else {
			boundingBox = new RectF(0, 0, variableWidth * 1.0f
					- variableWidth * (1 - percent), percent * variableWidth
					* 1.0f);
		}
		boundingBox.offset(
				leftSpace + (ovalWidth - boundingBox.width()) / 2 + getPaddingLeft(),
				(variableWidth - boundingBox.height()) / 2 + 0 + getPaddingTop());
		return boundingBox;
	}

	public double getMaxSpeed() {
		return maxSpeed;
	}

	public double getSpeed() {
		return speed;
	}

	/**
	 * Negative hides the bars (value -1), while 10 or more is stored as 9.9999 so that floor gives
	 * 9. The layout is requested only when the bars toggle between hidden and shown, because
	 * getArcRect's side margins change. Alpha 96 dims the unfilled bars in the same hue.
	 */
	public final void setValue(double value, int color) {
		trackPaint.setColor(color);
		trackPaint.setAlpha(96);
		valueFillPaint.setColor(color);
		if (value < 0) {
			if (this.value >= 0) {
				this.requestLayout();
			}
			this.value = -1;
		} else if (value >= 10) {
			if (this.value < 0)
				this.requestLayout();
			this.value = 2f * 5f - 2f * 0.00005f;
		} else {
			if (this.value < 0)
				this.requestLayout();
			this.value = (float) value;
		}

		this.postInvalidate();
	}

	/**
	 * The check and the set happen under the flag's monitor, so only one caller at a time gets
	 * true.
	 */
	public final boolean tryBeginDraw() {
		synchronized (drawing) {
			if (drawing.get())
				return false;
			drawing.set(true);
		}
		return true;
	}

	@Override
	public final void onDraw(Canvas g2) {
		if (!tryBeginDraw())
			return;
		if (this.value >= 0) {
			// The first intValue bars are filled, the remaining ones up to index 9 are drawn as
			// track, and the bar at index intValue is then overdrawn with a partial fill that
			// depends on fValue.
			float intValue = (float) Math.floor(value);
			float fValue = value - intValue;
			RectF arcRect = getArcRect(1);
			float maxWidth = (getWidth() - getPaddingRight());
			// The oval cut out by the DIFFERENCE clip extends bulgeWidth (10% of the arc height
			// minus arcWidth) beyond the arc, so the bars start just outside it.
			float bulgeWidth = arcRect.height() * (1f - 0.8f) / 2f - arcWidth;
			float arcTop = arcRect.height() / 2f;
			float circleHeight = arcRect.height() / 2f + bulgeWidth;
			float cutoutWidth = arcRect.width() / 2f + bulgeWidth;
			float circleWidth = circleHeight * 1.0f;
			float centerY = arcRect.centerY();
			float centerX = arcRect.centerX();
			float startPercent = 0.35f;
			float percentSpan = 0.65f;

			Path circle = new Path();
			g2.save();
			circle.addOval(centerX - cutoutWidth, centerY - circleHeight,
					centerX + cutoutWidth, centerY + circleHeight, Path.Direction.CCW);
			g2.clipPath(circle, Region.Op.DIFFERENCE);
			int i = 0;
			for (; i < intValue; ++i) {
				// Bar i sits at widthPercent = 0.35 + 0.65 * i / 9, rising from 0.35 to 1.0 of
				// arcTop, and is 0.65/18 of arcTop tall, half its spacing. Example: arcTop 100, i
				// = 0 spans centerY - 35 to centerY - 31.4. It starts where a circle of radius
				// circleWidth crosses that height.
				float percent = 0 + i;
				percent /= 9.0f;
				float widthPercent;
				widthPercent = startPercent;
				widthPercent += percentSpan * percent;
				float height = widthPercent * arcTop;
				float x = centerX
						+ (float) Math
								.sqrt(circleWidth * circleWidth - height * height);
				g2.drawRect(x,
						centerY - height, maxWidth,
						centerY
								- (widthPercent - percentSpan * (1.0f / 18))
								* arcTop, valueFillPaint);
			}
			for (; i <= 9; ++i) {
				float percent = 0 + i;
				percent /= 9.0f;
				float widthPercent;
				widthPercent = startPercent;
				widthPercent += percentSpan * percent;
				float height = widthPercent * arcTop;
				float x = centerX
						+ (float) Math
								.sqrt(circleWidth * circleWidth - height * height);
				g2.drawRect(x,
						centerY - height, maxWidth,
						centerY
								- (widthPercent - percentSpan * (1.0f / 18))
								* arcTop, trackPaint);
			}
			if (intValue <= 9) {
				// partially filled bar for the fractional part of the value
				float percent = intValue;
				percent /= 9.0f;
				float widthPercent;
				widthPercent = startPercent;
				widthPercent += percentSpan * percent;
				float height = widthPercent * arcTop;
				float x1 = centerX
						+ (float) Math
								.sqrt(circleWidth * circleWidth - height * height);

				// The partial bar runs from x1 to a point that Interpolation.interpolate derives
				// from maxWidth, x1 and fValue.
				float x2 = Interpolation.interpolate(maxWidth, x1, fValue, x1);
				g2.drawRect(x1,
						centerY - height, x2,
						centerY
								- (widthPercent - percentSpan * (1.0f / 18))
								* arcTop, valueFillPaint);
			}

			// Restoring drops the clip before the number, arcs and needles are drawn.
			g2.restore();
			{
				Paint outline = new Paint(labelPaint);
				outline.setStyle(Paint.Style.STROKE);
				if (tabletLayout || phoneLayout)
					outline.setStrokeWidth(3);
				else
					outline.setStrokeWidth(6);
				outline.setColor(Color.BLACK);
				// The integer part is centred between the cutout's right edge and the content's
				// right edge: first in black outline, then in the label colour.
				float x = (centerX + cutoutWidth + maxWidth) / 2;
				g2.drawText("" + (int)intValue, x, centerY, outline);
				g2.drawText(TextFormat.concat("", (int)intValue), x, centerY, labelPaint);
			}
		}
		RectF arcRect = getArcRect(1);
		RectF intermediateArcRect = getArcRect(.8f);
		// Primary bands use a concentric square at 80% size, inset by half the stroke width so the
		// stroke stays inside; secondary bands use the full-size square.
		intermediateArcRect.inset(arcWidth / 2f, arcWidth / 2f);
		float radius = intermediateArcRect.width();
		RectF arcRect2 = getArcRect(1);
		arcRect2.inset(arcWidth / 2f, arcWidth / 2f);
		arcPaint.setColor(greyColor);
		arcPaint.setStrokeWidth(arcWidth);

		double maxBandPresent = 0;
		synchronized (primaryBands) {
		// Secondary bands are scaled to the last secondary band's end rather than maxSpeed. Angles
		// are clamped to 3..177, then shifted by 180, because Android angles run clockwise from 3
		// o'clock and 180 to 360 traces the upper half from left to right. Example: band 25..50 of
		// 50 gives start 270 and sweep 90.
		if (secondaryBands.size() > 0) {
			maxBandPresent = secondaryBands.get(secondaryBands.size() - 1).end;
			for (int i = secondaryBands.size() - 1; i >= 0; --i) {
				Band band = secondaryBands.get(i);
				arcPaint.setColor(band.color);
				arcPaint.setStrokeWidth(arcWidth + 1);
				arcPaint.setStrokeCap(Paint.Cap.ROUND);
				float startAngle;
				float endAngle;
				startAngle = (float) (band.start / maxBandPresent * 180);
				endAngle = (float) (band.end / maxBandPresent * 180);
				startAngle = Math
						.max(3, Math.min(180 - 3, startAngle));
				endAngle = Math
						.max(3, Math.min(180 - 3, endAngle));
				startAngle += 180;
				endAngle += 180;
				endAngle -= startAngle;
				g2.drawArc(arcRect2, startAngle, endAngle, false, arcPaint);
			}
		}
		// Bands are drawn last to first, so earlier bands paint over later ones where they
		// overlap.
		for (int i = primaryBands.size() - 1; i >= 0; --i) {
			Band band = primaryBands.get(i);
			arcPaint.setColor(band.color);
			arcPaint.setStrokeWidth(arcWidth + 1);

			// The first and last primary bands get a tiny round-capped arc at 183 and 357 degrees,
			// rounding the ring's ends while the band arcs themselves are drawn after the cap is
			// reset to BUTT.
			if (i == 0) {
				arcPaint.setStrokeCap(Paint.Cap.ROUND);
				g2.drawArc(intermediateArcRect, 180f + 3, 0.1f, false, arcPaint);
				arcPaint.setStrokeCap(Paint.Cap.BUTT);
			} else if (i == primaryBands.size() - 1) {
				arcPaint.setStrokeCap(Paint.Cap.ROUND);
				g2.drawArc(intermediateArcRect, 360f - 3, 0.1f, false, arcPaint);
				arcPaint.setStrokeCap(Paint.Cap.BUTT);
			}

			float startAngle;
			double endAngle;
			// Primary angles are the fraction of maxSpeed times 180, passed through
			// AppUtils.logScale with 180; the start is kept at least 3 degrees and both ends are
			// capped at 177 before the sweep is taken.
			startAngle = (float) (band.start / maxSpeed * 180);
			endAngle = band.end / maxSpeed * 180;
			float arcStart = (float) (Math
					.max(3, AppUtils.logScale(startAngle, 180)) + 180);
			float arcSweep = (float) (Math.min(177, AppUtils.logScale(endAngle, 180))
					- Math.min(177, AppUtils.logScale(startAngle, 180)));
			g2.drawArc(intermediateArcRect, arcStart, arcSweep, false, arcPaint);
		}
		}
		RectF minusTenPercentArcRect = getArcRect(.8f);
		minusTenPercentArcRect.inset(arcWidth / 2f, arcWidth / 2f);
		float ovalWidth = getOvalWidth();
		// Rotate to 180 degrees at max speed.
		if (speedNeedle == null) {
			speedNeedle = new RotatingArrowDrawer(needlePaint, ovalWidth);
		}
		RotatingArrowDrawer.drawArrowAt(speedNeedle, minusTenPercentArcRect, (float) (getSpeed() / getMaxSpeed() * 180), g2);

		drawSpeedText(g2);
		if (targetNeedle == null && target >= 0) {
			targetNeedle = new RotatingArrowDrawer(targetPaint, ovalWidth / 2);
		}
		// The field is read once into a local, so a concurrent setTarget clearing it cannot null
		// it between the check and the draw.
		RotatingArrowDrawer currentTarget = targetNeedle;
		if (currentTarget != null) {
			RotatingArrowDrawer.drawArrowAt(currentTarget, minusTenPercentArcRect, (float) (target / getMaxSpeed() * 180), g2);
		}
		if (targetMpaNeedle == null && targetMpa >= 0) {
			targetMpaNeedle = new RotatingArrowDrawer(targetMpaPaint, ovalWidth / 2);
		}
		if (targetMpaNeedle != null) {
			RotatingArrowDrawer.drawArrowAt(targetMpaNeedle, minusTenPercentArcRect, (float) (targetMpa / getMaxSpeed() * 180), g2);
		}
		// Aside from reset, this is the only place the flag is cleared.
		drawing.set(false);
	}

	@Override
	public final void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Text, arc width and arc padding depend on the arc square's height, so they are
		// recomputed whenever layout runs.
		super.onLayout(changed, left, top, right, bottom);
		setLabelTextSize(labelTextSize);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A height that is not exact starts at 50; a non-exact width then becomes twice the usable
		// height, and a non-exact height half the content width plus arcPadding. Example: both
		// non-exact, no padding, arcPadding 8 gives width (50 - 8) * 2 = 84 and height 84/2 + 8 =
		// 50. With extra padding the size is divided by (1 - the two fractions) so they become
		// shares of the total.
		int widthC = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightC = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int newPaddingLeft = getPaddingLeft();
		int newPaddingRight = getPaddingRight();
		int newPaddingTop = getPaddingTop();
		int newPaddingBottom = getPaddingBottom();
		if (heightC == MeasureSpec.EXACTLY && extraPadding != null) {
			newPaddingTop = (int) ((float) heightSize * extraPadding[1]);
			newPaddingBottom = (int) ((float) heightSize * extraPadding[3]);
		} else if (heightC != MeasureSpec.EXACTLY) {
			heightSize = 50;
		}
		if (widthC == MeasureSpec.EXACTLY && extraPadding != null) {
			newPaddingLeft = (int) ((float) widthSize * extraPadding[0]);
			newPaddingRight = (int) ((float) widthSize * extraPadding[2]);
		} else if (widthC != MeasureSpec.EXACTLY) {
			float bigWidth = (heightSize - getPaddingTop() - getPaddingBottom() - arcPadding) * 2f;
			if (extraPadding != null) {
				bigWidth /= 1 - extraPadding[0] - extraPadding[2];
				newPaddingLeft = (int) (bigWidth * extraPadding[0]);
				newPaddingRight = (int) (bigWidth * extraPadding[2]);
				widthSize = (int) bigWidth;
			} else {
				widthSize = (int) bigWidth + getPaddingLeft()
						+ getPaddingRight();
			}
		}
		if (heightC != MeasureSpec.EXACTLY) {
			float bigHeight = widthSize - getPaddingLeft()
					- getPaddingRight();
			bigHeight = bigHeight / 2 + arcPadding;
			if (extraPadding != null) {
				bigHeight /= 1 - extraPadding[1] - extraPadding[3];
				newPaddingTop = (int) (bigHeight * extraPadding[1]);
				newPaddingBottom = (int) (bigHeight * extraPadding[3]);
				heightSize = (int) bigHeight;
			} else {
				heightSize = (int) bigHeight + getPaddingTop()
						+ getPaddingBottom();
			}
		}
		// Padding is changed during measurement, so getArcRect and later draws use the padding
		// derived here.
		setPadding(newPaddingLeft, newPaddingTop, newPaddingRight,
				newPaddingBottom);
		setMeasuredDimension(widthSize, heightSize );
	}

	public void setLabelConverter(LabelConverter labelConverter) {
		this.labelConverter = labelConverter;
	}

	/**
	 * Sizes scale against a 256 px reference height. Example: arc height 128 and labelTextSize 20
	 * give label 20, value 30 (40 on tabletLayout), arcWidth 7 and arcPadding 4.
	 */
	synchronized public void setLabelTextSize(float labelTextSize) {
		this.labelTextSize = labelTextSize;
		int maxHeight = 256;
		if (labelPaint != null) {
			float h = getArcRect(1).height();
			labelPaint.setTextSize(2 * labelTextSize * h
					/ maxHeight);
			valuePaint.setTextSize(labelTextSize * (tabletLayout? 4 : 3) * h
					/ maxHeight);
			arcWidth = (int) (14 * h / maxHeight + 0.5f);
			arcPadding = (int) (8 * h / maxHeight + 0.5f);
		}
	}

	public void setMaxSpeed(double maxSpeed) {
		// Non-positive maxima are ignored, so every division by maxSpeed has a positive divisor.
		if (maxSpeed <= 0)
			return;
		this.maxSpeed = maxSpeed;
	}

	public void setSpeed(double speed) {
		// Negative speeds are ignored and larger ones clamped to maxSpeed; the view is not
		// invalidated here.
		if (speed < 0)
			return;
		this.speed = speed > maxSpeed ? maxSpeed : speed;
	}

	/**
	 * displaySpeed feeds only the label text and its colour, independently of the needle's speed.
	 */
	public void setSpeedDisplay(double d) {
		displaySpeed = d;
	}

	public void setTarget(double target) {
		// A negative target drops the needle, and onDraw recreates it only once the target is 0 or
		// more again.
		if (target < 0) {
			targetNeedle = null;
		}
		this.target = target;
		this.postInvalidate();
	}

	public void setTargetMpa(double target) {
		if (target < 0) {
			targetMpaNeedle = null;
		}
		this.targetMpa = target;
		this.postInvalidate();
	}
}

/*
 * Draws a half-circle power gauge as an Android View: colored value ranges on an inner ring with a
 * logarithmic angle scale, an optional outer ring on a linear scale, triangular markers for the
 * current speed, target and mpa values, and a large colored number with an optional interval timer
 * at the center. Setters only store values, and onDraw reads them each frame in a fixed layer
 * order. Both range lists share one lock, the monitor of ranges. transactionLock lets an outside
 * caller hold back onDraw between startTransaction and commit.
 */
package com.velvono.xertebc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.workout.WorkoutController;
import com.joanzapata.iconify.Iconify;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("NewApi")
public class PowerGauge extends View
{
	// UI variables
	public Paint needlePaint;
	public Paint targetPaint;
	public Paint mpaPaint;
	public Paint ticksPaint;
	public Paint backgroundPaint;
	public Paint backgroundInnerPaint;
	public Paint colorLinePaint;
	public Paint maskPaint;
	public float labelTextSize;
	public Paint txtPaint;
	public Paint txtPaintBig;
	public TextPaint txtPaintSmall;
	/**
	 * Defaults only; setLabelTextSize recomputes this and heightOffset from Util.getConstScale,
	 * rounding half up, e.g. scale 1.5 gives 18 and 12.
	 */
	public int arcStrokeWidth = 12;
    public int heightOffset = 8;

    /**
     * Built by setDuration and drawn by drawNumber only while showsIntervalTimer is set and
     * duration is above -1.
     */
    public StaticLayout durationLayout;
    /**
     * Supplies the center text from speedForNumberDisplay and maxSpeed; while it is null,
     * drawNumber draws neither the number nor the timer.
     */
    public interface LabelConverter
	{
		String getLabelFor(double progress, double maxProgress);
	}

	/**
	 * Holds a color for the value interval from begin to end, in the same units as speed;
	 * drawNumber treats both ends as inclusive.
	 */
	public static class ColoredRange
	{
		public int	color;
		public double	begin;
		public double	end;

        public ColoredRange(int color, double begin, double end, boolean addLabel, boolean addArrows, boolean bottomLabelA, boolean bottomLabelB)
        {
            this.color = color;
            this.begin = begin;
            this.end = end;
        }

        public int getColor() {
            return color;
        }

        public double getBegin() {
            return begin;
        }

        public double getEnd() {
            return end;
        }
    }

    // Max Speed data
    public double maxSpeed = 100;
    public double speed = 0;
    /**
     * A negative target, mpa or duration keeps the matching marker or timer from being drawn.
     */
    public double target = -1;
    public int duration = -1;
    public double mpa = -1;
    /**
     * Kept apart from speed so the center label and its color can use a value that setSpeed would
     * clamp to maxSpeed.
     */
    public double speedForNumberDisplay = 0;

    /**
     * Also the stroke color colorLinePaint starts from on each drawArc call.
     */
    public int defaultColor   = Color.rgb(180, 180, 180);

    // Tick data
    public int minorTicks = 1;

    // Color ranges data
    public final List<ColoredRange> ranges      = new ArrayList<ColoredRange>();
    /**
     * Drawn on the outer ring and scaled to the end of its last entry, not to maxSpeed; guarded by
     * the ranges monitor like ranges.
     */
    public final List<ColoredRange> outerRanges = new ArrayList<ColoredRange>();
    public boolean showsIntervalTimer = false;

    public void setShowsIntervalTimer(boolean showsIntervalTimer) {
        this.showsIntervalTimer = showsIntervalTimer;
    }

    public PowerGauge(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(double maxSpeed) {
        // Non-positive values are ignored, so this setter cannot leave the needle-angle divisions
        // in onDraw dividing by zero.
        if(maxSpeed <= 0.0) return;
        this.maxSpeed = maxSpeed;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        if(speed < 0) return;
        // Clamping keeps the needle angle at most 180 degrees, e.g. maxSpeed 100 and speed 130
        // store 100. Nothing is invalidated here, so the caller must trigger the redraw.
        this.speed = Math.min(maxSpeed,speed);
    }

    public void setSpeedDisplay(double speed) {
        this.speedForNumberDisplay = speed;
    }

    public void setDuration(int duration) {
        this.duration = duration;
        // duration is in milliseconds and integer division drops the remainder, e.g. 90500 becomes
        // 90 seconds before formatting.
        String inter = Util.formatTime(duration / 1000);
        inter = "{md-timer #ffffff} "+inter;
        final CharSequence interval = Iconify.compute(getContext(), inter);

        // The layout is 1.5 times the measured text width so the centered timer text fits on one
        // line; txtPaintSmall must already exist, which the constructor ensures through init.
        this.durationLayout = new StaticLayout(interval,txtPaintSmall,(int)(this .txtPaintSmall.measureText(interval.toString())*1.5) ,Layout.Alignment.ALIGN_CENTER,1f,0f,false);
    }

    public void setTarget(double target) {
        // Dropping the cached arrow lets onDraw build a fresh one once a non-negative target
        // arrives; postInvalidate allows calling from any thread.
        if(target < 0) this.targetArrow = null;
        this.target = target;
        postInvalidate();
    }
    public void setTargetMpa(double targetMpa) {
        if(targetMpa < 0) this.mpaArrow = null;
        this.mpa = targetMpa;
        postInvalidate();
    }

	/**
	 * Sets the speed
	 * 
	 * @param speed the speed to set
	 */
	private void setSpeedInternal(double speed)
	{
		if(speed < 0)
		{
			// Unlike setSpeed, this rejects negatives with an exception, and it calls invalidate,
			// which must run on the UI thread.
			throw new IllegalArgumentException("Non-positive value specified as a speed.");
		}
		this.speed = Math.min(maxSpeed, speed);
		invalidate();
	}

    public void setMajorTickStep(double value)
	{
		if (value <= 0)
		{
			throw new IllegalArgumentException("Non-positive value specified as a major tick step.");
		}
	}

	public int getMinorTicks() {
		return minorTicks;
	}

	public void setMinorTicks(int minorTicks) {
		this.minorTicks = minorTicks;
	}

	public LabelConverter labelConverter;

	public LabelConverter getLabelConverter() {
		return labelConverter;
	}

	public void setLabelConverter(LabelConverter labelConverter) {
		this.labelConverter = labelConverter;
	}
	public void clearColoredRanges() {
		// Both lists are cleared under the same monitor drawArc holds, so a draw never sees one
		// list cleared and the other not.
		synchronized(this.ranges) {
			this.ranges.clear();
			this.outerRanges.clear();
		}
	}

    /** Adds colored zone to the circular gauge. Negative begin values are raised to zero,
     * end values are capped slightly above the current max speed.
     * @param begin start value of the zone
     * @param end end value of the zone
     * @param color color of the zone
     */
    public void addColoredRange(double begin, double end, int color, boolean showLine, boolean showArrows, boolean showBottomLabel, boolean showOnLabel) {
		// Empty or reversed intervals are dropped. The end cap uses maxSpeed at call time, e.g.
		// maxSpeed 200 caps end near 205.56, and a later setMaxSpeed does not re-cap stored
		// ranges.
		if(begin >=  end) return;
        if(begin < 0) begin = 0;
        if(end > maxSpeed*1.0277777777777777) end = maxSpeed*1.0277777777777777;
        synchronized(this.ranges) {
            this.ranges.add(new ColoredRange(color, begin, end,showLine,showArrows,showBottomLabel,showOnLabel));
        }
    }
	public void addOuterRange(double begin, double end, int color) {
		if(begin >=  end) return;
		if(begin < 0) begin = 0;
		// Locks ranges rather than outerRanges to share the monitor drawArc uses; unlike
		// addColoredRange, end is not capped.
		synchronized(this.ranges) {
			this.outerRanges.add(new ColoredRange(color, begin, end,false,false,false,false));
		}
	}

	public synchronized void setLabelTextSize(float size)
	{
        // Guards calls made before init has created the paints.
        if(this.txtPaint == null) {
            return;
        }
        Util.constScaleText(this.getContext(), this.txtPaint,size);
        // The workout state is read only here, so the big number keeps its 2x or 3x size until
        // this runs again. Example with size 20: big gets 40 or 60 and small gets 16 before Util
        // scaling.
        int multi = WorkoutController.instance().isWorkoutInProgress() ? 2:3;
        Util.constScaleText(this.getContext(),this.txtPaintBig,size * multi);
        Util.constScaleText(this.getContext(),this.txtPaintSmall,size * 0.8f);
        float scale = Util.getConstScale(this.getContext());
        this.arcStrokeWidth = (int) (12f *scale+0.5f);
        this.heightOffset = (int) (8f *scale+0.5f);
	}

    public final AtomicBoolean transactionLock = new AtomicBoolean(false);
    public boolean startTransaction() {
        // Check and set happen under one monitor, so of two concurrent callers only one gets true;
        // false also comes back while onDraw holds the flag.
        synchronized (transactionLock) {
            // The gauge is already drawing, don't draw anything
            if(transactionLock.get()) return false;
            transactionLock.set(true);
        }
        return true;
    }

    public void commit() {
        // Releases the flag taken by startTransaction; a frame skipped meanwhile stays skipped
        // until something invalidates the view again.
        synchronized (transactionLock) {
            if(transactionLock.get()) transactionLock.set(false);
        }
    }
    @Override
    public void onDraw(Canvas canvas)
    {
        // A transaction is in progress, don't do anything
        if(transactionLock.get()) return;
        // Make sure we only allow other threads to draw when we are done with all the drawing that we need to do
        transactionLock.set(true);
        // Layer order: range arcs, power needle, center number, then target and mpa markers on
        // top.
        drawArc(canvas);
        if(this.powerArrow == null)
        {
            // Created once from the current measured width, so later size changes do not resize
            // it; the target and mpa arrows get half that width and so come out smaller.
            this.powerArrow = new Arrow(needlePaint,getMeasuredWidth());
        }
        // The linear angle is speed over maxSpeed times 180, e.g. 50 of 100 gives 90, which
        // Arrow.draw then maps through the log scale.
        this.powerArrow.draw(getOval(canvas,1),(float)((this.getSpeed() / this.getMaxSpeed()) * 180.0),canvas);

        drawNumber(canvas);

        if(this.targetArrow == null && target >= 0)
        {
            this.targetArrow = new Arrow(targetPaint,getMeasuredWidth()/2);
        }
        // A local copy is used because setTarget can null the field from another thread between
        // the check and the draw.
        final Arrow arrow = this.targetArrow;
        if(arrow != null)
        {
            arrow.draw(getOval(canvas,1),(float)((this.target/this.getMaxSpeed())*180.0),canvas);
        }
        if(this.mpaArrow == null && mpa >= 0)
        {
            mpaArrow = new Arrow(mpaPaint,getMeasuredWidth()/2);
        }
        if(this.mpaArrow != null)
        {
            this.mpaArrow.draw(getOval(canvas,1),(float)((this.mpa/this.getMaxSpeed())*180.0),canvas);
        }

        // We're done drawing, let other threads do their jobs
        transactionLock.set(false);
    }

	public final synchronized void drawNumber(Canvas canvas)
	{
		// Without a converter there is no text to draw, so the timer is skipped as well.
		if(this.labelConverter == null) return;
		RectF f = getOval(canvas,1);
		float x = f.centerX();
		float y = f.centerY()+6;
		for(ColoredRange range : ranges)
		{
			// The first range containing the value wins, e.g. ranges 0 to 50 and 50 to 100 color a
			// value of 50 with the first. With no ranges the paint keeps whatever color it last
			// had.
			if(range.begin <= speedForNumberDisplay && speedForNumberDisplay <= range.end)
			{
				txtPaintBig.setColor(range.getColor());
				break;
			}
            else {
                txtPaintBig.setColor(defaultColor);
            }
		}
		final String label = labelConverter.getLabelFor(speedForNumberDisplay, maxSpeed);
		canvas.drawText(label, x, y,txtPaintBig);
        // The black outline is stroked over the filled text with a text size 2 larger, giving a
        // dark rim around the digits.
        Paint outlinePaint = new Paint();
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setTextSize(this.txtPaintBig.getTextSize() + 2);
        outlinePaint.setTextAlign(this.txtPaintBig.getTextAlign());
        outlinePaint.setTypeface(this.txtPaintBig.getTypeface());
        outlinePaint.setStrokeWidth((UI.isTinyScreen() || UI.is4InchScreenOrLess()) ? 3 : 5);
        outlinePaint.setColor(Color.BLACK);
        canvas.drawText(label, x, y,outlinePaint);

        if(showsIntervalTimer && this.duration > -1 && this.durationLayout != null)
        {
            canvas.save();
            // Translates so the timer layout is centered on the oval center, under the same point
            // as the number.
            canvas.translate((x-((float)this.durationLayout.getWidth()/2)), f.centerY()-((float)this.durationLayout.getHeight()/2));
            this.durationLayout.draw(canvas);
            canvas.restore();
        }
	}

	public final void drawArc(Canvas canvas)
	{
        getOval(canvas, 1f);
        // The inner ring is 0.6 and the outer ring 0.8 of the full oval; getOval keeps all of them
        // concentric.
        RectF innerRing = getOval(canvas, 0.6f);

        RectF threshold = getOval(canvas, 0.8f);
		this.colorLinePaint.setColor(this.defaultColor);
		this.colorLinePaint.setStrokeWidth(this.arcStrokeWidth);
        /* -- draw threshold ring -- */
        synchronized (ranges) {
            if(outerRanges.size() > 0)
            {
                // Assumes the last outer range has the largest end; each angle is clamped to 3 to
                // 177 and shifted by 180 so arcs lie on the upper half, e.g. with max 300 a range
                // of 150 to 300 spans 270 to 357.
                double outerRingMax = outerRanges.get(outerRanges.size() -1).end;
                for (int i = (outerRanges.size()) - 1; i >= 0; i--)
                {
                    ColoredRange range = outerRanges.get(i);
                    this.colorLinePaint.setColor(range.getColor());
                    this.colorLinePaint.setStrokeWidth(arcStrokeWidth+1);
                    colorLinePaint.setStrokeCap(Paint.Cap.ROUND);
                    float startArcAngle = (float)(range.getBegin() / outerRingMax * 180.0);
                    float endArcAngle = (float)(range.getEnd() / outerRingMax * 180.0);
                    startArcAngle =  Math.max(3, Math.min(177, startArcAngle)) + 180;
                    endArcAngle = Math.max(3, Math.min(177, endArcAngle)) + 180;
                    canvas.drawArc(threshold, startArcAngle, endArcAngle - startArcAngle, false, this.colorLinePaint);
                }
            }
            for(int i=(ranges.size())-1;i>=0;i--)
            {
                ColoredRange range = ranges.get(i);
                this.colorLinePaint.setColor(range.getColor());
                this.colorLinePaint.setStrokeWidth(arcStrokeWidth+1);

                // The first and last ranges get a tiny round-capped arc at 183 and 357 degrees so
                // the ring has rounded ends; with a single range only the start dot is drawn
                // because of the else-if.
                if (i == 0) {
                    colorLinePaint.setStrokeCap(Paint.Cap.ROUND);
                    canvas.drawArc(innerRing, 180 + 3, 0.1f, false, this.colorLinePaint);
                    colorLinePaint.setStrokeCap(Paint.Cap.BUTT);
                }
                else if (i == (ranges.size()-1)) {
                    colorLinePaint.setStrokeCap(Paint.Cap.ROUND);
                    canvas.drawArc(innerRing, 356+1, 0.1f, false, this.colorLinePaint);
                    colorLinePaint.setStrokeCap(Paint.Cap.BUTT);
                }

                float startAngle = (float)(range.getBegin() / this.maxSpeed * 180.0);
                double angle = range.getEnd() / this.maxSpeed * 180.0;

                // Example with maxSpeed 100 and a range of 0 to 50: the start logifies to 0 and is
                // raised to 3, giving 183; the end angle 90 logifies to about 131.85, so the sweep
                // is about 128.85.
                float actual_start = (float)(Math.max(3, LogarithmicScale.logify(startAngle,180.0)) + 180.0);
                float sweep = (float)(Math.min(177, LogarithmicScale.logify(angle,180.0))
                        - Math.min(177, Math.max(3, LogarithmicScale.logify(startAngle,180.0))));

                canvas.drawArc(innerRing, actual_start, sweep, false, this.colorLinePaint);

            }
        }
	}

	public final RectF getOval(Canvas canvas,float modifier)
	{
		int width         = getWidth() - this.getPaddingLeft() - this.getPaddingRight();
		// Height is doubled because only the top half of the circle is shown; the square side is
		// the smaller of width and doubled height.
		int height = (getHeight() - this.getPaddingTop() - this.getPaddingBottom()) * 2;
		RectF oval;
		if(height >= width)
		{
			oval = new RectF(0, 0,  width *modifier,  width *modifier);
		}
		else
		{
			oval = new RectF(0, 0,  height *modifier,  height *modifier);
		}
		// The oval is placed in the view's own coordinates. It is lifted by
		// heightOffset.
		oval.offset(((width - oval.width()) / 2 + this.getPaddingLeft()), -this.heightOffset + (height - oval.height()) / 2 + this.getPaddingTop());
		return oval;
	}

	public final void init(AttributeSet attrs)
	{
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB  && !isInEditMode()) {
            // A software layer is needed for the shadow layers the arrow paints use on filled
            // paths; edit mode skips it.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        setDrawingCacheEnabled(true);
        // Ring params
		this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.backgroundPaint.setStyle(Paint.Style.FILL);
		this.backgroundPaint.setColor(Color.rgb(127, 127, 127));

		this.backgroundInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.backgroundInnerPaint.setStyle(Paint.Style.FILL);
		this.backgroundInnerPaint.setColor(Color.rgb(150, 150, 150));


		// Label params
		this.txtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.txtPaint.setColor(Color.WHITE);
		// labelTextSize is still 0 here; setLabelTextSize at the end of init sets the real sizes.
		this.txtPaint.setTextSize(this.labelTextSize);
		this.txtPaint.setTextAlign(Paint.Align.CENTER);
		this.txtPaint.setLinearText(true);
		this.txtPaint.setShadowLayer(4, 2, 2, Color.BLACK);

        // Label params
        this.txtPaintBig = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.txtPaintBig.setColor(Color.WHITE);
        this.txtPaintBig.setTextSize(UI.isTinyScreen() ? 20:36);
        this.txtPaintBig.setTextAlign(Paint.Align.CENTER);
        this.txtPaintBig.setLinearText(true);
        Typeface font = Typeface.create(this.txtPaintBig.getTypeface(), Typeface.BOLD);
        this.txtPaintBig.setTypeface(font);

        // Label params
        this.txtPaintSmall = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.txtPaintSmall.setColor(Util.resolveColor(getContext(), R.color.flatBlue));
        this.txtPaintSmall.setTextSize(this.labelTextSize*3);
        this.txtPaintSmall.setLinearText(true);
        Util.robotoTypeface(this.txtPaintSmall,getContext());

		this.maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.maskPaint.setDither(true);

		this.ticksPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.ticksPaint.setStrokeWidth(3);
		this.ticksPaint.setStyle(Paint.Style.STROKE);
		this.ticksPaint.setColor(defaultColor);

		this.colorLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.colorLinePaint.setStyle(Paint.Style.STROKE);
		this.colorLinePaint.setStrokeWidth(5);
		this.colorLinePaint.setColor(defaultColor);

		// Power param
		this.needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.needlePaint.setStrokeWidth(0);
		this.needlePaint.setStyle(Paint.Style.STROKE);
		this.needlePaint.setColor(Color.argb(200, 255,255,255));

        // Target param
        this.targetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.targetPaint.setStrokeWidth(0);
        this.targetPaint.setStyle(Paint.Style.STROKE);
        this.targetPaint.setColor(Color.argb(200, 243, 156,18));

        // MPA param
        this.mpaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mpaPaint.setStrokeWidth(0);
        this.mpaPaint.setStyle(Paint.Style.STROKE);
        this.mpaPaint.setColor(Util.resolveColor(getContext(), R.color.flatBlue));

        // Extract parameters from attributes
		float f = 20;
		if (attrs != null)
		{
			final int[]     attrsArray = new int[]{android.R.attr.textSize};
			TypedArray ta = getContext().obtainStyledAttributes(attrs, attrsArray);
			// The label size comes from the android textSize attribute, falling back to 20 when it
			// is absent or there are no attributes.
			f = ta.getDimension(0, 20);
			ta.recycle();
		}
		// Must run last because it needs all three text paints to exist.
		setLabelTextSize(f);
	}

    public static class LogarithmicScale
    {
        /**
         * These static fields are shared by every gauge, so changing them reshapes all arcs and
         * markers at once.
         */
        public static double logOffset  = 1.0;
        public static double logScale   = 8.0;

        public static double logScaled(double angle)
        {
            return Math.log(logOffset+(logScale*angle));
        }
        public static double normalize(double angle)
        {
            // Maps 0 to 0 and 1 to 1 through ln(1 + 8a), so low values are spread out and high
            // values compressed; 0.5 maps to ln 5 over ln 9, about 0.73.
            return (logScaled(angle)-logScaled(0))/(logScaled(1)-logScaled(0));
        }
        public static double logify(double angle, double scale)
        {
            return scale*normalize(angle/scale);
        }
    }

    public static class Arrow
    {
        public Paint red;
        public RectF rect;
        public float radius;
        public float angle = 0;
        public float txtX;
        public float txtY;

        public Path path = new Path();
        public Matrix mMatrix = new Matrix();
        public float logAngle;
        public float arrowWidth;
        public float arrowHeight;
        public float arrowAngleOffset = 0;

        public Arrow(Paint paint,float arrowWidth)
        {
            // Copies the given paint so the fill style and shadow do not change the caller's
            // paint.
            this.red = new Paint(paint);

            red.setStyle(Paint.Style.FILL);
            red.setShadowLayer(10, 0, 0, Color.BLACK);
            // Example: a measured width of 800 gives a marker 80 long with a half-base of 20.
            this.arrowWidth = arrowWidth/10;
            this.arrowHeight = this.arrowWidth/4;
        }

        public final synchronized void draw(RectF rect, float angle,Canvas canvas)
        {
            this.rect = new RectF(rect);
            this.angle = angle;
            this.draw(canvas);
        }
        public final synchronized void draw(Canvas canvas)
        {
            int x = 0;
            int y = 0;
            // The marker sits 10 pixels outside the inner ring, whose radius is 0.6 of half the
            // oval width.
            radius = ((rect.width() * .6f)/2)+10;

            logAngle = (float)(LogarithmicScale.logify(angle,180.0)+0.0);

            canvas.save();
            // Rotating by the log angle plus 180 puts angle 0 at the left end and 180 at the right
            // end, matching the arcs.
            canvas.rotate(logAngle+180, rect.centerX(),rect.centerY());

            txtX = rect.centerX() + radius;
            txtY = rect.centerY() - 4;
            // The extra quarter turn about the marker point puts the triangle tip on that point
            // with its base toward the center.
            canvas.rotate(90, txtX,txtY);

            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.moveTo(0,0);
            path.lineTo(x-arrowHeight, y+arrowWidth);
            path.lineTo(x+arrowHeight, y+arrowWidth);
            path.close();

            if(arrowAngleOffset != 0)
            {
                path.transform(mMatrix);
            }

            path.offset(txtX,txtY);
            canvas.drawPath(path, red);
            canvas.restore();
        }
    }
    /**
     * Cached between frames; onDraw creates them lazily and setTarget and setTargetMpa clear the
     * last two.
     */
    public Arrow powerArrow = null;
    public Arrow targetArrow = null;
    public Arrow mpaArrow = null;
}

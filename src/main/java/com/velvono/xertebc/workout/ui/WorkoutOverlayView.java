/*
 * Draws a workout overlay above a LineChart: a horizontal threshold line labelled "TP", a vertical
 * progress line, a callout box with the current power in watts, and a small dot at the power
 * level. Callers give positions as fractions of the chart's content area through setProgress and
 * setFtpProgress. refreshGraphLayout, which also runs on every layout pass, turns those fractions
 * into pixels using the attached chart's viewport offsets. onDraw only reads the cached pixel
 * fields.
 */
package com.velvono.xertebc.workout.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.velvono.xertebc.Util;
import com.velvono.xertebc.pro.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.lang.ref.WeakReference;

/**
 * Workout-specific overlay to show current power and FTP
 */

public class WorkoutOverlayView extends View {
    public String mThresholdString; // TP

    public String mPowerString;    // e.g. 162w
    /**
     * Width of the "TP" label, used to right-align it. mTextHeight holds the font's top metric,
     * which is negative, so yFtp - mTextHeight in onDraw puts the label just below the threshold
     * line.
     */
    public float mTextWidth;
    public float mTextHeight;
    public float mPowerWidth;
    public float mPowerHeight;
    public float paddingLeft = 0;
    public float paddingTop = 0;
    public float contentWidth;
    public float contentHeight;

    public Paint mFtpPaint;
    public TextPaint mTextPaint;
    public TextPaint mPowerPaint;
    public Paint mTargetPaint;
    public Paint mCalloutPaint;
    public Paint mIndicatorPaint;
    public float xLine;
    public float yLine;
    public float yPower;
    public float yFtp;
    public float calloutSize = 10;
    public float xText = 0;
    /**
     * True while the label sits at the right edge; onDraw flips it with hysteresis so the label
     * stays away from the progress line.
     */
    public boolean positionText = true;

    /**
     * Held weakly so the overlay does not keep the chart alive; while it is empty,
     * refreshGraphLayout leaves every pixel field as it was.
     */
    public WeakReference<LineChart> graph =  new WeakReference<>(null);

    /**
     * Fractions of the content area; the Y fractions count up from the bottom, so 0 maps to the
     * bottom edge and 1 to the top.
     */
    public float progressX;
    public float progressY;
    public float progressPower;
    public float progressFtp;

    public WorkoutOverlayView(Context context) {
        super(context);
        new Path();
        mThresholdString = "TP";
        mPowerString = "----";
        progressX = 0;
        progressY = 0;
        progressPower = 0;
        progressFtp = 0;
        yFtp = 0;
        init(null, 0);
    }

    public final void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, com.velvono.xertebc.R.styleable.WorkoutOverlayView, defStyle, 0);

        a.recycle();

        mTextPaint = new TextPaint();
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        mPowerPaint = new TextPaint();
        mPowerPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPowerPaint.setTextAlign(Paint.Align.LEFT);

        mFtpPaint = new Paint();
        mFtpPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        mIndicatorPaint = new Paint();
        mTargetPaint = new Paint();

        mCalloutPaint = new Paint();
        mCalloutPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // Update TextPaint and text measurements
        invalidateTextPaintAndMeasurements();

    }
    public final void invalidateTextPaintAndMeasurements() {
        Util.constScaleText(getContext(), mTextPaint, 12);
        Util.robotoTypeface(mTextPaint, getContext());
        mTextPaint.setColor( Util.resolveColor(getContext(), R.color.flatOrange));
        mTextWidth = mTextPaint.measureText(mThresholdString);

        Util.constScaleText(getContext(), mPowerPaint, 12);
        Util.boldTypeface(mPowerPaint, getContext());
        mPowerPaint.setColor(Util.resolveColor(getContext(), R.color.black));

        mIndicatorPaint.setColor(0xffee2200);
        mIndicatorPaint.setStrokeWidth(0);

        mTargetPaint.setColor(0xffffbf00);
        mTargetPaint.setStrokeWidth(3);
        mTargetPaint.setShadowLayer(3, 1, 1, 0xaa000000);

        mCalloutPaint.setColor(0xffffbf00);
        mCalloutPaint.setShadowLayer(3, 1, 1, 0xaa000000);

        mFtpPaint.setColor(Util.resolveColor(getContext(), R.color.flatOrange));
        mFtpPaint.setShadowLayer(3, 1, 1, 0xaa000000);
        mFtpPaint.setStrokeWidth(0);

        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        mTextHeight = fontMetrics.top;

        Rect r = new Rect();
        mPowerPaint.getTextBounds("1234",0, 4, r);
        // The bounds top is negative, so yLine - mPowerHeight/2 in onDraw lowers the baseline by
        // half the digit height, centring the digits on yLine.
        mPowerHeight = r.top;
    }
    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawLine(paddingLeft, yFtp, paddingLeft + contentWidth, yFtp, mFtpPaint);
        // The label jumps left only once progress passes 0.75, and back right only once it drops
        // below 0.25; in between, for example at 0.5, it keeps its current side instead of
        // flickering.
        if (positionText && progressX > 0.75) {
            xText = paddingLeft;
            positionText = false;
        } else if (!positionText && progressX < 0.25) {
            xText = paddingLeft + contentWidth - mTextWidth;
            positionText = true;
        }
        canvas.drawText(mThresholdString, xText, yFtp - mTextHeight, mTextPaint);

        // Written as a negated range test, so a NaN progress also stops drawing here, leaving only
        // the threshold line.
        if (!(progressX >= 0 && progressX <= 1)) {
            return;
        }
        canvas.drawLine(xLine, paddingTop, xLine, paddingTop + contentHeight, mTargetPaint);

        // Same test for the vertical fraction; a yLine that is not positive also skips the callout
        // and the power dot.
        if (!(progressY >= 0 && progressY <= 1) || !(yLine > 0)) {
            return;
        }
        // A stub joins the progress line to a rounded box that reaches calloutSize above and below
        // yLine. The box is as wide as the measured power text plus 12 px, and the text is inset 4
        // px.
        canvas.drawLine(xLine, yLine, xLine + calloutSize, yLine, mTargetPaint);

        // render callout
        canvas.drawRoundRect(xLine + calloutSize, yLine - calloutSize, xLine + calloutSize + 12 + mPowerWidth, yLine + calloutSize,
                5, 5, mCalloutPaint);
        canvas.drawText(mPowerString, xLine + calloutSize + 4, yLine - (mPowerHeight/2), mPowerPaint);

        canvas.drawCircle(xLine, yPower, calloutSize/4, mIndicatorPaint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right,int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        refreshGraphLayout();
    }


    /**
     * Maps fractions into the chart's content rectangle with Y inverted. For example, paddingTop
     * 20, contentHeight 400 and progressY 0.25 give yLine = 20 + 0.75 × 400 = 320, and calloutSize
     * = 400 / 20 = 20.
     */
    public void refreshGraphLayout() {
        if (graph.get() != null) {
            LineChart chart = graph.get();
            ViewPortHandler vp = chart.getViewPortHandler();
            paddingLeft = vp.offsetLeft();
            vp.offsetRight();
            paddingTop = vp.offsetTop();
            vp.offsetBottom();
            contentWidth = vp.contentWidth();
            contentHeight = vp.contentHeight();
            calloutSize = contentHeight / 20;

            xLine = paddingLeft + progressX * contentWidth;
            yLine = paddingTop + (1.0f - progressY) * contentHeight;
            yFtp = paddingTop + (1.0f - progressFtp) * contentHeight;
            yPower = paddingTop + (1.0f - progressPower) * contentHeight;

            // Each layout pass places the label on the side chosen by the hysteresis state.
            xText = positionText ? paddingLeft + contentWidth - mTextWidth : paddingLeft;
        }
    }

    public void attachGraph(LineChart graphView) {
        graph = new WeakReference<>(graphView);
    }

    public float getProgressY() {
        return progressY;
    }

    public float getProgressPower() {
        return progressPower;
    }

    /**
     * Formats the watts with no decimals (162.4 becomes "162w") and measures that text so onDraw
     * can size the callout box before the redraw.
     */
    public void setProgress(float p, float py, float ppower, double watts) {
        progressX = p;
        progressY = py;
        progressPower = ppower;
        refreshGraphLayout();
        // text
        mPowerString = String.format("%.0fw", watts);
        Rect r = new Rect();
        mPowerPaint.getTextBounds(mPowerString, 0, mPowerString.length(), r);
        mPowerWidth = (float) r.width();
        invalidate();
    }

    /**
     * Reuses the cached padding and height; before a layout with a chart both are 0, so the line
     * sits at the top until refreshGraphLayout recomputes yFtp.
     */
    public void setFtpProgress(float f) {
        progressFtp = f;
        yFtp = paddingTop + (1.0f - progressFtp) * contentHeight;
        invalidate();
    }
}

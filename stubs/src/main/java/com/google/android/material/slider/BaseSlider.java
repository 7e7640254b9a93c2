// Stand-in for com.google.android.material.slider (AAR not served here): the members the app calls.
package com.google.android.material.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.util.AttributeSet;
import android.view.AbsSavedState;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A horizontal track with one thumb per value between valueFrom and valueTo, snapped to the step
 * size. Dragging moves the nearest thumb (kept minSeparation from its neighbours) and tells the
 * change listeners in A; touch listeners in B hear when a drag starts and stops.
 */
public abstract class BaseSlider<S extends BaseSlider<S>> extends View {

    public interface OnChangeListener<S> {
        void onSliderChanged(S slider, float value, boolean fromUser);
    }

    public interface OnSliderTouchListener<S> {
        void onStartTrackingTouch(S slider);

        void onStopTrackingTouch(S slider);
    }

    /** The saved values, read back by the Parcelable creator a_2. */
    public static class SliderState extends AbsSavedState {
        public float o;
        public float p;
        public ArrayList<Float> q;
        public float r;
        public boolean s;

        public SliderState(Parcel source) {
            super(source);
        }
    }

    /** Change listeners. */
    public final ArrayList A = new ArrayList();
    /** Touch listeners. */
    public final ArrayList B = new ArrayList();
    private float valueFrom;
    private float valueTo = 1f;
    private float stepSize;
    private float minSeparation;
    private final ArrayList<Float> values = new ArrayList<>(Arrays.asList(0f));
    private int activeThumb = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaseSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValueFrom(float valueFrom) {
        this.valueFrom = valueFrom;
        invalidate();
    }

    public void setValueTo(float valueTo) {
        this.valueTo = valueTo;
        invalidate();
    }

    public void setStepSize(float stepSize) {
        this.stepSize = stepSize;
    }

    public void setMinSeparationValue(float minSeparation) {
        this.minSeparation = minSeparation;
    }

    public void setValues(Float... values) {
        setValues(Arrays.asList(values));
    }

    /**
     * Takes the values as given and only sorts them; the library's slider checks, before it lays
     * out or draws, that valueFrom is below valueTo and that each value is in range and on a step,
     * and throws if not.
     */
    public void setValues(List<Float> newValues) {
        values.clear();
        values.addAll(newValues);
        java.util.Collections.sort(values);
        invalidate();
    }

    public List<Float> getValues() {
        return new ArrayList<>(values);
    }

    private float trackStart() {
        return getPaddingLeft() + getHeight() / 2f;
    }

    private float trackWidth() {
        return Math.max(1f, getWidth() - getPaddingRight() - getHeight() / 2f - trackStart());
    }

    private float xOf(float value) {
        return trackStart() + (value - valueFrom) / (valueTo - valueFrom) * trackWidth();
    }

    private float valueAt(float x) {
        float v = valueFrom + (x - trackStart()) / trackWidth() * (valueTo - valueFrom);
        if (stepSize > 0) {
            v = valueFrom + Math.round((v - valueFrom) / stepSize) * stepSize;
        }
        return Math.max(valueFrom, Math.min(valueTo, v));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || values.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activeThumb = 0;
                for (int i = 1; i < values.size(); i++) {
                    if (Math.abs(xOf(values.get(i)) - event.getX()) < Math.abs(xOf(values.get(activeThumb)) - event.getX())) {
                        activeThumb = i;
                    }
                }
                for (Object l : new ArrayList<>(B)) {
                    if (l instanceof OnSliderTouchListener) {
                        ((OnSliderTouchListener) l).onStartTrackingTouch(this);
                    }
                }
                moveThumb(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveThumb(event.getX());
                activeThumb = -1;
                for (Object l : new ArrayList<>(B)) {
                    if (l instanceof OnSliderTouchListener) {
                        ((OnSliderTouchListener) l).onStopTrackingTouch(this);
                    }
                }
                return true;
            default:
                return false;
        }
    }

    private void moveThumb(float x) {
        if (activeThumb < 0) {
            return;
        }
        float v = valueAt(x);
        if (activeThumb > 0) {
            v = Math.max(v, values.get(activeThumb - 1) + minSeparation);
        }
        if (activeThumb < values.size() - 1) {
            v = Math.min(v, values.get(activeThumb + 1) - minSeparation);
        }
        if (v == values.get(activeThumb)) {
            return;
        }
        values.set(activeThumb, v);
        invalidate();
        for (Object l : new ArrayList<>(A)) {
            if (l instanceof OnChangeListener) {
                ((OnChangeListener) l).onSliderChanged(this, v, true);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        // Draws a fixed grey track and fixed thumb colours with no active segment, tick marks or
        // value label, ignoring the theme and style attributes that the library's slider reads.
        paint.setColor(0xFF9E9E9E);
        paint.setStrokeWidth(cy / 4f);
        canvas.drawLine(trackStart(), cy, trackStart() + trackWidth(), cy, paint);
        paint.setColor(isEnabled() ? 0xFF2196F3 : 0xFFBDBDBD);
        for (float v : values) {
            canvas.drawCircle(xOf(v), cy, cy / 2f, paint);
        }
    }
}

// Stand-in for MPAndroidChart (served only as an AAR elsewhere): the chart's content area, zoom and pan; field names as the app uses them.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    /** The content area inside the offsets; the app reads it as b and as contentRect. */
    public final RectF b = new RectF();
    public final RectF contentRect = b;
    public float chartWidth;
    public float chartHeight;
    /** Zoom factors, at least 1. */
    public float scaleX = 1f;
    public float scaleY = 1f;
    /** Pan in pixels; 0 or negative, so the zoomed content still covers the area. */
    public float transX;
    public float transY;

    public void setChartDimens(float width, float height) {
        float left = offsetLeft(), top = offsetTop(), right = offsetRight(), bottom = offsetBottom();
        chartWidth = width;
        chartHeight = height;
        restrainViewPort(left, top, right, bottom);
    }

    public void restrainViewPort(float left, float top, float right, float bottom) {
        b.set(left, top, chartWidth - right, chartHeight - bottom);
        e();
    }

    public float offsetLeft() {
        return b.left;
    }

    public float offsetRight() {
        return chartWidth - b.right;
    }

    public float offsetTop() {
        return b.top;
    }

    public float offsetBottom() {
        return chartHeight - b.bottom;
    }

    public float contentWidth() {
        return b.width();
    }

    public float contentHeight() {
        return b.height();
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getTransX() {
        return transX;
    }

    public void zoom(float sx, float sy) {
        scaleX = Math.max(1f, sx);
        scaleY = Math.max(1f, sy);
        e();
    }

    public void translate(float tx, float ty) {
        transX = tx;
        transY = ty;
        e();
    }

    /** Keeps the pan inside the zoomed content: -(scale - 1) * size <= trans <= 0. */
    public void e() {
        transX = Math.min(0f, Math.max(transX, -b.width() * (scaleX - 1f)));
        transY = Math.min(0f, Math.max(transY, -b.height() * (scaleY - 1f)));
    }
}

// Stand-in for MPAndroidChart (served only as an AAR elsewhere): maps data values to pixels for one axis.
package com.github.mikephil.charting.utils;

public class Transformer {
    protected final ViewPortHandler viewPort;
    private float xMin, xRange = 1f, yMin, yRange = 1f;

    public Transformer(ViewPortHandler viewPort) {
        this.viewPort = viewPort;
    }

    public void prepare(float xMin, float xRange, float yMin, float yRange) {
        this.xMin = xMin;
        this.xRange = xRange == 0 ? 1f : xRange;
        this.yMin = yMin;
        this.yRange = yRange == 0 ? 1f : yRange;
    }

    public float pixelX(float x) {
        return viewPort.b.left + (x - xMin) / xRange * viewPort.b.width() * viewPort.scaleX + viewPort.transX;
    }

    public float pixelY(float y) {
        return viewPort.b.bottom - (y - yMin) / yRange * viewPort.b.height() * viewPort.scaleY - viewPort.transY;
    }

    /** Pans so that (x, y) sits at the content area's left and bottom edges. */
    public void moveTo(float x, float y) {
        viewPort.translate(-(x - xMin) / xRange * viewPort.b.width() * viewPort.scaleX,
                -(y - yMin) / yRange * viewPort.b.height() * viewPort.scaleY);
    }

    public float valueX(float px) {
        return xMin + (px - viewPort.b.left - viewPort.transX) / (viewPort.b.width() * viewPort.scaleX) * xRange;
    }
}

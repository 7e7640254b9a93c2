package app.chart.core;

import android.graphics.RectF;

/** Where a chart draws: the view's size, the content rectangle inside it and the zoom. */
public class ViewPortHandler extends chart.ViewPortHandler {
    public final RectF contentRect = new RectF();
    public float chartWidth;
    public float chartHeight;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float minScaleY = 1.0f;
}

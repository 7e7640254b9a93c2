/*
 * Abstract base for renderers that draw chart data on a canvas, holding the data plus paints for
 * text, values and highlights.
 */
package app.chart;

import app.chart.core.ViewPortHandler;
import app.chart.data.ChartData;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class DataRenderer extends Renderer {

    public ChartData data;

    public Paint textPaint;

    public Paint valuePaint;

    public Paint highlightPaint;

    public abstract void draw(Canvas canvas);

    public DataRenderer(ViewPortHandler view) {
        super(view);
    }
}

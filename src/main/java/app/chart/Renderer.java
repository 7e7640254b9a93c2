package app.chart;

import android.graphics.Canvas;

/** Draws one part of a chart. */
public interface Renderer {
    void draw(Canvas canvas);
}

// Stand-in for MPAndroidChart (served only as an AAR elsewhere): pans a chart so a value sits at the content's left edge.
package com.github.mikephil.charting.jobs;

import android.view.View;

import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class MoveViewJob implements Runnable {
    private final float x;
    private final float y;
    private final Transformer transformer;
    private final View view;

    private MoveViewJob(float x, float y, Transformer transformer, View view) {
        this.x = x;
        this.y = y;
        this.transformer = transformer;
        this.view = view;
    }

    /** The viewport is the transformer's own; the argument is accepted for the callers' sake. */
    public static MoveViewJob getInstance(ViewPortHandler viewPort, float x, float y, Transformer transformer, View view) {
        return new MoveViewJob(x, y, transformer, view);
    }

    @Override
    public void run() {
        transformer.moveTo(x, y);
        view.postInvalidate();
    }
}

package app.chart;

import app.chart.core.ViewPortHandler;

/** Base of the chart renderers: the view port they draw into, kept as store. */
public abstract class Renderer {
    public Object store;

    public Renderer(ViewPortHandler view) {
        store = view;
    }
}

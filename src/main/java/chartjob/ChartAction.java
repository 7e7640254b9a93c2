package chartjob;

import android.view.View;

import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A viewport change posted to a chart view, like MPAndroidChart's ViewPortJob: the target point
 * in value space, the transformer that maps it to pixels, the viewport and the view to redraw.
 */
public abstract class ChartAction implements Runnable {
    public ViewPortHandler viewport;
    public float xValue;
    public float yValue;
    public Transformer transformer;
    public View view;
}

// Stand-in for MPAndroidChart's BarLineChartBase under its shrunk name: what the app reads of a chart with axes.
package A2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

/** A chart with an x axis and a left y axis; o0 maps the left axis's values to pixels. */
public abstract class b_2 extends View {
    public n.a1_2 o0;

    protected b_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract K2.h_2 getViewPortHandler();

    public abstract XAxis getXAxis();

    public abstract YAxis getAxisLeft();

    /** The span of the x axis. */
    public abstract float getXRange();
}

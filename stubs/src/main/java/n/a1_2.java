// Stand-in for the chart library's Transformer under its shrunk name: the charting stand-in's Transformer.
package n;

import com.github.mikephil.charting.utils.ViewPortHandler;

/** Maps chart values to pixels for one axis of a chart. */
public class a1_2 extends com.github.mikephil.charting.utils.Transformer {
    public a1_2(ViewPortHandler viewPort) {
        super(viewPort);
    }
}

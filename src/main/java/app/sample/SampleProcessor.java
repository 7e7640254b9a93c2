/*
 * Receives a batch of readings, thins them with SampleFilter.downsample and hands the Samples to
 * the chart along with the min and max positions inside the thinned list. kind, fixed at
 * construction, only chooses the last int argument passed to setSamples.
 */
package app.sample;

import app.ride.data.ReadingsCallback;
import app.util2.Dimens;
import chart.EventBuilder;
import java.util.ArrayList;
import java.util.HashMap;

public final class SampleProcessor implements ReadingsCallback {
    public final int kind;
    public final EventBuilder chart;

    public SampleProcessor(EventBuilder chart, int kind) {
        this.kind = kind;
        this.chart = chart;
    }

    @Override
    public final void onReadings(ArrayList readings, int label, int min, int max) {
        // The argument named label is used as the downsample step. Kinds 0 and 1 pass the same
        // constant, kind 2 the accent colour and any other kind the primary colour.
        switch (this.kind) {
            case 0:
                HashMap info = new HashMap();
                ArrayList<Sample> filteredReadings = SampleFilter.downsample(readings, label, min, max, info);
                // Unboxing cannot fail here because downsample puts both keys before it returns.
                this.chart.setSamples(filteredReadings, ((Integer) info.get("min")).intValue(), ((Integer) info.get("max")).intValue(), 2131099792);
                return;
            case 1:
                HashMap info2 = new HashMap();
                ArrayList<Sample> filteredReadings2 = SampleFilter.downsample(readings, label, min, max, info2);
                this.chart.setSamples(filteredReadings2, ((Integer) info2.get("min")).intValue(), ((Integer) info2.get("max")).intValue(), 2131099792);
                return;
            case 2:
                HashMap info3 = new HashMap();
                ArrayList<Sample> filteredReadings3 = SampleFilter.downsample(readings, label, min, max, info3);
                this.chart.setSamples(filteredReadings3, ((Integer) info3.get("min")).intValue(), ((Integer) info3.get("max")).intValue(), Dimens.accentColor);
                return;
            default:
                HashMap info4 = new HashMap();
                ArrayList<Sample> filteredReadings4 = SampleFilter.downsample(readings, label, min, max, info4);
                this.chart.setSamples(filteredReadings4, ((Integer) info4.get("min")).intValue(), ((Integer) info4.get("max")).intValue(), Dimens.primaryColor);
                return;
        }
    }
}

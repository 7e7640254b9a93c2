package app.chart2;

import android.content.Context;

/** The marker over the workout chart, as ChartFragment names it: the Accumulator view. */
public class FtpProgressView extends Accumulator {
    public FtpProgressView(Context context) {
        super(context);
    }
}

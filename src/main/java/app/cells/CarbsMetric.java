package app.cells;

import android.content.Context;

import app.fitness.ui.BaseCell;
import app.fitness.ui.BucketCell;
import app.fitness.ui.MetricCell2;
import app.metric.MetricKey;

/** Makes the grid's cell for a metric. */
public final class CarbsMetric {
    /**
     * The magic buckets ("HighBucket" .. "PeakBucket") draw a bucket widget; every other metric is
     * a text cell. location is the grid's place, which picks the cell's text sizes.
     */
    public static BaseCell createCell(int columns, MetricKey metric, Context context, String location) {
        if ("MagicBuckets".equalsIgnoreCase(metric.group) && metric.variant.endsWith("Bucket")) {
            return new BucketCell(context, metric, location);
        }
        return new MetricCell2(columns, metric, context, location);
    }
}

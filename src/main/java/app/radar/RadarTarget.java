/*
 * Holds one radar target: an id in count, near and far metrics starting at 0.0, and a gap that
 * RadarManager fills in when it counts the target.
 */
package app.radar;

import app.trainer.TrainerMetric;

public final class RadarTarget {
    public int count;
    public final TrainerMetric far;
    public double gap;
    public final TrainerMetric near;

    public RadarTarget() {
        this.count = 0;
        TrainerMetric metric = new TrainerMetric();
        metric.value = 0.d;
        this.near = metric;
        metric = new TrainerMetric();
        metric.value = 0.d;
        this.far = metric;
    }
}

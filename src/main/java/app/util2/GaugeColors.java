package app.util2;

/** Gauge colours: the one used when a value lies outside every band (the first band's blue). */
public final class GaugeColors {
    public static final int defaultColor = -9855746;
}

package app.chart;

/**
 * The power model behind a gauge or chart: peak power, threshold power, lower threshold power,
 * high intensity energy (the whole reserve) and the part of it already used. Without an athlete
 * row the defaults are those of a new athlete.
 */
public final class ChartSeries {
    public double peakPower;
    public double thresholdPower;
    public double lowThresholdPower;
    public double highIntensityEnergy;
    public double usedEnergy;

    /** A new athlete's model: peak 1000 W, threshold 250 W, reserve 20 kJ, nothing used. */
    public ChartSeries() {
        this.peakPower = 1000.0;
        this.thresholdPower = 250.0;
        this.highIntensityEnergy = 20000.0;
    }

    /** An empty model, filled in by the caller. */
    public ChartSeries(int unused) {
    }

    public static ChartSeries createDefault() {
        return new ChartSeries();
    }
}

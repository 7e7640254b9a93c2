package sensors;

import app.sensors2.DataSource;

/**
 * The measurements a sensor can report, each with the data source it comes as.
 */
public enum Metric {
    SPD(DataSource.SPD),
    CAD(DataSource.CAD),
    POW(DataSource.POW),
    HRM(DataSource.HRM);

    public final DataSource source;

    Metric(DataSource source) {
        this.source = source;
    }
}

package devices;

import app.sensors2.DataSource;

/**
 * The data sources a device can offer, under the names the device lists use.
 */
public final class SensorType {

    public static final DataSource POW = DataSource.POW;
    public static final DataSource HRM = DataSource.HRM;
    public static final DataSource CAD = DataSource.CAD;
    public static final DataSource SPD = DataSource.SPD;
    public static final DataSource RADAR = DataSource.RADAR;

    private SensorType() {
    }
}

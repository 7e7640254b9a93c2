package app.home.items;

/** One sensor in the ride row: its icon, tinted when the sensor is paired. */
public final class SensorIcon {
    public int iconRes;
    public boolean paired;
}

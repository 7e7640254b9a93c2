/*
 * Lists the data sources and transports a sensor can offer, each with a display label;
 * DISPLAY_ORDER leaves out ANT, BLE and UNKNOWN.
 */
package app.sensors2;

public enum DataSource {
    ANT("Ant+"),
    BLE("Bluetooth LE"),
    SPD("Speed"),
    CAD("Cadence"),
    POW("Power"),
    TOR("Torque"),
    HRM("Heart Rate"),
    STRD("Stride Distance"),
    FEC("Trainer Control"),
    RADAR("Radar"),
    CABLE("ANT+ Adapter"),
    UNKNOWN("Unknown");

    // Power first, Cadence second, speed third etc
    public static final DataSource[] DISPLAY_ORDER = {POW, CAD, SPD, HRM, TOR, STRD, FEC, RADAR, CABLE};

    // Friendly name
    public final String label;

    DataSource(final String name) {
        this.label = name;
    }
}

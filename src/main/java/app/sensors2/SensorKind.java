/*
 * Seven sensor kinds, the last being UNKNOWN. No member carries data.
 */
package app.sensors2;

public enum SensorKind {
    HRM,
    CAD,
    POW,
    SPD,
    FEC,
    POW_BALANCE,
    UNKNOWN
}

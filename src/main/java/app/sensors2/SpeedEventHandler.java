/*
 * Handles Karoo stream and location callbacks around a Ref.DoubleRef cell, and kind chooses the
 * branch. Kind 0 stores a point's value in the cell and publishes it as an AdjustedElevationValue.
 * The default kind publishes speed points converted to km/h, and stores the value in the cell when
 * it comes from DEVICE_LOCATION_ID. Kind 1 builds an Android Location from a LocationEvent and
 * takes its speed from the cell, so it reports whatever value was last stored there. Every branch
 * returns Unit.
 */
package app.sensors2;

import android.location.Location;

import karoo.DataEvent;
import karoo.DataPoint;
import karoo.LocationEvent;
import karoo.StreamEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class SpeedEventHandler implements Function1, functions.ArgFunction {
    public final int kind;
    public final KarooSensorHandler sink;
    /**
     * Kind 0 and the default kind write this cell and kind 1 reads it, so handlers built with the
     * same ref see each other's values.
     */
    public final Ref.DoubleRef speedRef;

    /**
     * This two-argument form always builds kind 0.
     */
    public SpeedEventHandler(Ref.DoubleRef doubleRef, KarooSensorHandler karooSensorHandler) {
        this.kind = 0;
        this.speedRef = doubleRef;
        this.sink = karooSensorHandler;
    }

    public SpeedEventHandler(KarooSensorHandler karooSensorHandler, Ref.DoubleRef doubleRef, int kind) {
        this.kind = kind;
        this.sink = karooSensorHandler;
        this.speedRef = doubleRef;
    }

    @Override
    public final Object invoke(Object obj) {
        StreamEvent streamEvent;
        DataEvent dataEvent;
        DataPoint dataPoint;
        Unit unit = Unit.INSTANCE;
        Ref.DoubleRef doubleRef = this.speedRef;
        KarooSensorHandler karooSensorHandler = this.sink;
        switch (this.kind) {
            case 0:
                streamEvent = (StreamEvent) obj;
                if (streamEvent.payload instanceof DataEvent) {
                    dataEvent = (DataEvent) streamEvent.payload;
                } else {
                    dataEvent = null;
                }
                if (dataEvent != null) {
                    dataPoint = dataEvent.point;
                    if (dataPoint != null) {
                        Double value = dataPoint.getValue();
                        if (value != null) {
                            // The cell is updated first, and the AdjustedElevationValue is then
                            // created from it.
                            doubleRef.element = value.doubleValue();
                            new AdjustedElevationValue(doubleRef.element).publishWeak(karooSensorHandler.serviceRef);
                            break;
                        }
                    }
                }
                break;
            case 1:
                LocationEvent locationEvent = (LocationEvent) obj;
                locationEvent.toString();
                // Location events are dropped until the handler's started flag is set.
                if (karooSensorHandler.started) {
                    Location location = new Location("DEVICE_LOCATION_ID");
                    location.setLatitude(locationEvent.latitude);
                    location.setLongitude(locationEvent.longitude);
                    Number bearing = locationEvent.bearing;
                    // The bearing is set only when the event carries one; otherwise it stays unset
                    // on the Location.
                    if (bearing != null) {
                        location.setBearing((float) bearing.doubleValue());
                    }
                    // The event carries no speed. For example, if a DEVICE_LOCATION_ID point last
                    // stored 8.5, the Location gets speed 8.5.
                    location.setSpeed((float) doubleRef.element);
                    // lastLocation is assigned first, then the readiness check runs, then the
                    // location is published.
                    karooSensorHandler.lastLocation = location;
                    karooSensorHandler.checkGpsReady(location);
                    karooSensorHandler.publishLocation(location);
                    break;
                }
                break;
            default:
                streamEvent = (StreamEvent) obj;
                if (streamEvent.payload instanceof DataEvent) {
                    dataEvent = (DataEvent) streamEvent.payload;
                } else {
                    dataEvent = null;
                }
                if (dataEvent != null && (dataPoint = dataEvent.point) != null) {
                dataPoint.toString();
                String sourceId = dataPoint.sourceId;
                    // The device's own location source updates the cell even when nothing is
                    // published. Its speed is gated by activeSource, not by findDevice.
                    if ("DEVICE_LOCATION_ID".equals(sourceId)) {
                    Double value = dataPoint.getValue();
                    if (value != null) {
                        doubleRef.element = value.doubleValue();
                        SavedDevice gpsDevice = karooSensorHandler.activeSource;
                        if (gpsDevice != null) {
                            if (gpsDevice.selectedSensors.contains(DataSource.SPD)) {
                                    SpeedDataPoint speedDataPoint = new SpeedDataPoint();
                                    // m/s to km/h
                                    speedDataPoint.speed = doubleRef.element * 3.6d;
                                    speedDataPoint.publishWeak(karooSensorHandler.serviceRef);
                            }
                        }
                    }
                    } else {
                        // Other sources publish through their saved device and leave the cell
                        // untouched.
                        SavedDevice device = karooSensorHandler.findDevice(sourceId);
                        if (device != null) {
                            if (device.selectedSensors.contains(DataSource.SPD)) {
                                Double value = dataPoint.getValue();
                                if (value != null) {
                                    double doubleValue = value.doubleValue();
                                    SpeedDataPoint speedDataPoint = new SpeedDataPoint();
                                    // m/s to km/h
                                    speedDataPoint.speed = doubleValue * 3.6d;
                                    speedDataPoint.publishWeak(karooSensorHandler.serviceRef);
                                }
                            }
                        }
                    }
                }
                break;
        }
        return unit;
    }
}

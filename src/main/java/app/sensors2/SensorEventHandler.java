/*
 * Turns Karoo stream callbacks into the app's sample types, and kind chooses the branch. Except
 * for kind 0, each call expects a StreamEvent and unwraps its DataEvent point. It resolves the
 * point's sourceId to a SavedDevice through the shared KarooSensorHandler, and publishes only when
 * that device selected the matching DataSource. Radar results go to RadarManager and power goes to
 * the service's dataSink. Balance, cadence and heart rate go out by publishWeak through
 * serviceRef. Events that don't match are dropped, and invoke returns Unit in every case.
 */
package app.sensors2;

import com.velvono.xertebc.MainService;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import karoo.DataEvent;
import karoo.DataPoint;
import karoo.ExtensionReady;
import karoo.ExtensionSet;
import karoo.StreamEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.radar.RadarManager;
import app.radar.RadarSnapshot;
import app.radar.RadarTarget;

public final class SensorEventHandler implements Function1, functions.ArgFunction {
    /**
     * Kind 0 announces the extension, 1 is radar, 2 is power, 3 is pedal balance, 4 is cadence,
     * and any other value is heart rate.
     */
    public final int kind;
    public final KarooSensorHandler sink;

    public SensorEventHandler(KarooSensorHandler karooSensorHandler, int kind) {
        this.kind = kind;
        this.sink = karooSensorHandler;
    }

    @Override
    public final Object invoke(Object obj) {
        StreamEvent streamEvent;
        DataEvent dataEvent;
        DataPoint dataPoint;
        Unit unit = Unit.INSTANCE;
        KarooSensorHandler karooSensorHandler = this.sink;
        switch (this.kind) {
            case 0:
                // Ignores its argument and posts ExtensionSet before ExtensionReady, both carrying
                // the handler's extensionId.
                String extensionId = karooSensorHandler.extensionId;
                karooSensorHandler.eventBus.post(new ExtensionSet(extensionId));
                karooSensorHandler.eventBus.post(new ExtensionReady(extensionId));
                break;
            case 1:
                streamEvent = (StreamEvent) obj;
                // Only a DataEvent payload with a non-null point is handled; anything else falls
                // through to return Unit. The argument must be a StreamEvent or the cast throws.
                if (streamEvent.payload instanceof DataEvent) {
                    dataEvent = (DataEvent) streamEvent.payload;
                } else {
                    dataEvent = null;
                }
                if (dataEvent != null && (dataPoint = dataEvent.point) != null) {
                    dataPoint.toString();
                    String sourceId = dataPoint.sourceId;
                    // The point is dropped if findDevice returns null or the saved device did not
                    // select RADAR.
                    SavedDevice device = karooSensorHandler.findDevice(sourceId);
                    if (device != null) {
                        if (device.selectedSensors.contains(DataSource.RADAR)) {
                            ArrayList targets = new ArrayList();
                            Map fields = dataPoint.fields;
                            Double threatLevel = (Double) fields.get("FIELD_RADAR_THREAT_LEVEL_ID");
                            for (Map.Entry entry : (Set<Map.Entry>) fields.entrySet()) {
                                String key = (String) entry.getKey();
                                // Every entry's value is cast to Number before its key is checked,
                                // so a non-numeric value in any entry, including the skipped ones,
                                // throws ClassCastException.
                                double doubleValue = ((Number) entry.getValue()).doubleValue();
                                if (!Intrinsics.areEqual(key, "FIELD_RADAR_ERROR_ID") && !Intrinsics.areEqual(key, "FIELD_RADAR_THREAT_LEVEL_ID")) {
                                    // the target number is the single character at index 19 of the key
                                    String substring = key.substring(19, 20);
                                    // substring throws if the key is shorter than 20 characters,
                                    // and Integer.valueOf throws NumberFormatException unless that
                                    // character is a digit. For example, a key with 3 at index 19
                                    // gives target number 3.
                                    Integer targetNumber = Integer.valueOf(substring);
                                    RadarTarget radarTarget = new RadarTarget();
                                    radarTarget.count = targetNumber;
                                    // The field value goes into near, and far is fixed at 10.0 for
                                    // every target.
                                    radarTarget.near.value = doubleValue;
                                    radarTarget.far.value = 10.0d;
                                    targets.add(radarTarget);
                                }
                            }
                            targets.toString();
                            // Each event builds a fresh list, and it is passed on even when no
                            // field qualified and the list is empty.
                            RadarManager.getInstance().update(new RadarSnapshot(targets));
                            break;
                        }
                    }
                }
                break;
            case 2:
                streamEvent = (StreamEvent) obj;
                if (streamEvent.payload instanceof DataEvent) {
                    dataEvent = (DataEvent) streamEvent.payload;
                } else {
                    dataEvent = null;
                }
                if (dataEvent != null && (dataPoint = dataEvent.point) != null) {
                    dataPoint.toString();
                    String sourceId = dataPoint.sourceId;
                    SavedDevice device = karooSensorHandler.findDevice(sourceId);
                    if (device != null) {
                        if (device.selectedSensors.contains(DataSource.POW)) {
                            // If the service has already been collected, the power point is
                            // dropped. Otherwise it is posted directly on dataSink rather than
                            // through a weak publish.
                            MainService mainService = (MainService) karooSensorHandler.serviceRef.get();
                            if (mainService != null) {
                                PowerMeter powerMeter = new PowerMeter(mainService);
                                Double value = dataPoint.getValue();
                                double power;
                                // A point with no value is still forwarded, as power 0.0.
                                if (value != null) {
                                    power = value.doubleValue();
                                } else {
                                    power = 0.0d;
                                }
                                powerMeter.power = power;
                                mainService.dataSink.b(powerMeter);
                                break;
                            }
                        }
                    }
                }
                break;
            case 3:
                streamEvent = (StreamEvent) obj;
                if (streamEvent.payload instanceof DataEvent) {
                    dataEvent = (DataEvent) streamEvent.payload;
                } else {
                    dataEvent = null;
                }
                if (dataEvent != null && (dataPoint = dataEvent.point) != null) {
                    String sourceId = dataPoint.sourceId;
                    SavedDevice device = karooSensorHandler.findDevice(sourceId);
                    if (device != null) {
                        if (device.selectedSensors.contains(DataSource.POW)) {
                            // Only the left share is read, and the right share is derived as 100
                            // minus it; left 48.0 gives 48.0 and 52.0. A missing left field drops
                            // the event.
                            Double leftBalance = (Double) dataPoint.fields.get("FIELD_PEDAL_POWER_BALANCE_LEFT_ID");
                            if (leftBalance != null) {
                                double left = leftBalance.doubleValue();
                                new PowerBalanceSample(left, 100.0d - left).publishWeak(karooSensorHandler.serviceRef);
                                break;
                            }
                        }
                    }
                }
                break;
            case 4:
                streamEvent = (StreamEvent) obj;
                if (streamEvent.payload instanceof DataEvent) {
                    dataEvent = (DataEvent) streamEvent.payload;
                } else {
                    dataEvent = null;
                }
                if (dataEvent != null && (dataPoint = dataEvent.point) != null) {
                    dataPoint.toString();
                    String sourceId = dataPoint.sourceId;
                    SavedDevice device = karooSensorHandler.findDevice(sourceId);
                    if (device != null) {
                        if (device.selectedSensors.contains(DataSource.CAD)) {
                            // Cadence is published only when the point carries a value. Unlike
                            // power, a null is not turned into zero.
                            Double cadence = dataPoint.getValue();
                            if (cadence != null) {
                                new CadenceData(cadence.doubleValue()).publishWeak(karooSensorHandler.serviceRef);
                                break;
                            }
                        }
                    }
                }
                break;
            default:
                // Every kind other than 0 to 4 is handled as heart rate.
                streamEvent = (StreamEvent) obj;
                if (streamEvent.payload instanceof DataEvent) {
                    dataEvent = (DataEvent) streamEvent.payload;
                } else {
                    dataEvent = null;
                }
                if (dataEvent != null) {
                    dataPoint = dataEvent.point;
                    if (dataPoint != null) {
                        dataPoint.toString();
                        SavedDevice device = karooSensorHandler.findDevice(dataPoint.sourceId);
                        if (device != null && device.selectedSensors.contains(DataSource.HRM)) {
                            Double heartRate = dataPoint.getValue();
                            if (heartRate != null) {
                                // Tagged kind 2, though getValue returns the same value whatever
                                // the kind.
                                new HeartRateValue(heartRate.doubleValue(), 2).publishWeak(karooSensorHandler.serviceRef);
                            }
                            break;
                        }
                    }
                }
                break;
        }
        return unit;
    }
}

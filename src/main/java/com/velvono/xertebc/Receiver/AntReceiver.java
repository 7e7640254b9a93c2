/*
 * Finds ANT+ sensors with a MultiDeviceSearch over the profiles in SEARCH_TYPES. Each found device
 * is stored once in mDevices and emitted on devicesFound. Connecting a device builds the AntParser
 * for its profile, registers the parser on the device and then requests plugin access, with that
 * parser receiving both the access result and the state changes. The search field is only changed
 * under the receiver's lock, by starting, by stopping, and by the search-stopped callback.
 */
package com.velvono.xertebc.Receiver;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeCadencePcc;
import com.dsi.ant.plugins.antplus.pcc.AntPlusBikePowerPcc;
import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeSpeedDistancePcc;
import com.dsi.ant.plugins.antplus.pcc.AntPlusFitnessEquipmentPcc;
import com.dsi.ant.plugins.antplus.pcc.AntPlusHeartRatePcc;
import com.dsi.ant.plugins.antplus.pcc.AntPlusStrideSdmPcc;
import com.dsi.ant.plugins.antplus.pcc.MultiDeviceSearch;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.velvono.xertebc.MainService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * ANT+ sensors through the ANT+ plugins: a multi-device search finds them, and connecting one
 * requests plugin access for its profile with the matching AntParser as result and state
 * receiver.
 */
public class AntReceiver extends Receiver {
    /**
     * Every profile here has its own case in profileName, capabilitiesOf and both switches of
     * connect.
     */
    public static final EnumSet<DeviceType> SEARCH_TYPES = EnumSet.of(DeviceType.BIKE_POWER, DeviceType.FITNESS_EQUIPMENT,
            DeviceType.HEARTRATE, DeviceType.BIKE_SPDCAD, DeviceType.BIKE_CADENCE, DeviceType.BIKE_SPD, DeviceType.STRIDE_SDM);

    /** Runs the parsers' delayed work (disconnect grace periods, pending trainer commands). */
    public final ScheduledThreadPoolExecutor mExecutor = new ScheduledThreadPoolExecutor(1);
    /**
     * Null while no search runs; stopScan clears it, and so does onSearchStopped for the search it
     * belongs to.
     */
    public MultiDeviceSearch search;

    /** An ANT+ sensor, keyed by its device number, with the profile it was found with. */
    public static class AntDevice extends DeviceImpl {
        public final DeviceType antType;

        public AntDevice(int antNumber, DeviceType antType) {
            // The key is the device number in decimal, so number 12345 found as BIKE_POWER gets
            // key "12345" and the name "Power 12345".
            this.device_type = "ANT_NUMBER";
            this.device_key = String.valueOf(antNumber);
            this.antType = antType;
            this.display_name = profileName(antType) + " " + antNumber;
            setPotentialCapabilities(capabilitiesOf(antType));
        }
    }

    /**
     * Types outside SEARCH_TYPES fall to the default label.
     */
    public static String profileName(DeviceType type) {
        switch (type) {
            case BIKE_POWER: return "Power";
            case FITNESS_EQUIPMENT: return "Trainer";
            case HEARTRATE: return "Heart Rate";
            case BIKE_SPDCAD: return "Speed/Cadence";
            case BIKE_CADENCE: return "Cadence";
            case BIKE_SPD: return "Speed";
            case STRIDE_SDM: return "Foot Pod";
            default: return "ANT+";
        }
    }

    /**
     * The profile lists come from Arrays.asList and are fixed-size; the default is an empty
     * ArrayList.
     */
    public static List<Sensor> capabilitiesOf(DeviceType type) {
        switch (type) {
            case BIKE_POWER: return Arrays.asList(Sensor.POW, Sensor.TOR, Sensor.CAD, Sensor.SPD);
            case FITNESS_EQUIPMENT: return Arrays.asList(Sensor.POW, Sensor.CAD, Sensor.SPD, Sensor.FEC);
            case HEARTRATE: return Arrays.asList(Sensor.HRM);
            case BIKE_SPDCAD: return Arrays.asList(Sensor.SPD, Sensor.CAD);
            case BIKE_CADENCE: return Arrays.asList(Sensor.CAD);
            case BIKE_SPD: return Arrays.asList(Sensor.SPD);
            case STRIDE_SDM: return Arrays.asList(Sensor.STR, Sensor.STRS, Sensor.STRC, Sensor.STRD);
            default: return new ArrayList<>();
        }
    }

    /** The profile of a stored device, from what it can do. */
    public static DeviceType profileOf(DeviceImpl device) {
        if (device instanceof AntDevice) return ((AntDevice) device).antType;
        // FEC is tested before POW because a trainer also lists POW, CAD and SPD; a device with
        // POW, CAD, SPD and FEC resolves to FITNESS_EQUIPMENT.
        if (device.hasPotentialCapability(Sensor.FEC)) return DeviceType.FITNESS_EQUIPMENT;
        if (device.hasPotentialCapability(Sensor.POW)) return DeviceType.BIKE_POWER;
        if (device.hasPotentialCapability(Sensor.HRM)) return DeviceType.HEARTRATE;
        if (device.hasPotentialCapability(Sensor.STR)) return DeviceType.STRIDE_SDM;
        // CAD together with SPD gives BIKE_SPDCAD, CAD alone gives BIKE_CADENCE, SPD alone gives
        // BIKE_SPD, and none of these gives UNKNOWN, which connect ignores.
        boolean cad = device.hasPotentialCapability(Sensor.CAD), spd = device.hasPotentialCapability(Sensor.SPD);
        if (cad && spd) return DeviceType.BIKE_SPDCAD;
        if (cad) return DeviceType.BIKE_CADENCE;
        return spd ? DeviceType.BIKE_SPD : DeviceType.UNKNOWN;
    }

    public AntReceiver(MainService ctx) {
        super(ctx);
        // Gives AntParser this receiver before connect can build any parser.
        AntParser.setReceiver(this);
    }

    /** Starts the search unless one is running or the receiver is closing. */
    public synchronized void startMultiDeviceSearch(MainService ctx) {
        if (search != null || closing.get()) return;
        // Holds the search this callback belongs to, so a stop reported by an older search cannot
        // clear a newer one. A callback on another thread blocks on the lock until this method
        // returns, and by then self[0] is set.
        final MultiDeviceSearch[] self = new MultiDeviceSearch[1];
        search = new MultiDeviceSearch(ctx, SEARCH_TYPES, new MultiDeviceSearch.SearchCallbacks() {
            @Override
            public void onSearchStarted(MultiDeviceSearch.RssiSupport rssiSupport) {
            }

            @Override
            public void onDeviceFound(MultiDeviceSearch.MultiDeviceSearchResult result) {
                AntDevice device = new AntDevice(result.getAntDeviceNumber(), result.getAntDeviceType());
                // An already known device, such as a saved one, is emitted instead of the new
                // object, so its state survives. Every sighting is emitted again.
                DeviceImpl known = mDevices.get(device.getDeviceIdentifier());
                if (known == null) {
                    mDevices.put(device.getDeviceIdentifier(), device);
                    known = device;
                }
                devicesFound.onNext(known);
            }

            @Override
            public void onSearchStopped(RequestAccessResult reason) {
                synchronized (AntReceiver.this) {
                    if (search == self[0]) search = null;
                }
            }
        }, (resultId, rssi) -> { });
        self[0] = search;
    }

    @Override
    public void startScan(MainService ctx) {
        startMultiDeviceSearch(ctx);
    }

    @Override
    public synchronized void stopScan() {
        if (search != null) {
            // Closes the search before forgetting it; onSearchStopped then finds search no longer
            // matching and leaves it alone.
            search.close();
            search = null;
        }
    }

    /** Ends the search once every saved device is connected; there is nothing left to find. */
    public void stopScanIfAllSavedDevicesConnected(MainService ctx) {
        for (DeviceImpl device : mDevices.values()) {
            // One saved device that is not connected keeps the search running. With no saved
            // devices at all, the scan stops.
            if (device.isSaved() && !device.isConnected()) return;
        }
        stopScan();
    }

    /** Requests plugin access for the device's profile; only a disconnected device is connected. */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void connect(MainService ctx, DeviceImpl device) {
        // Only a disconnected device goes ahead, so a repeated call while it is connecting or
        // connected does nothing.
        if (device == null || !device.isDisconnected() || closing.get()) return;
        int number = device.getAntNumber();
        String name = device.getDisplayName();
        AntParser parser;
        // An UNKNOWN profile returns here, before any state change, so the device stays
        // disconnected.
        switch (profileOf(device)) {
            case BIKE_POWER: {
                AntParser.Power p = new AntParser.Power(ctx);
                // Only the power parser needs init with the name.
                p.init(name);
                parser = p;
                break;
            }
            case FITNESS_EQUIPMENT:
                parser = new AntParser.FitnessEquipment(ctx);
                break;
            case HEARTRATE:
                parser = new AntParser.HeartRate(ctx);
                break;
            case BIKE_SPDCAD:
            case BIKE_CADENCE:
                // Combined and cadence-only sensors share one parser, which gets the device in its
                // constructor.
                parser = new AntParser.Cad(ctx, name, device);
                break;
            case BIKE_SPD:
                parser = new AntParser.Speed(ctx);
                break;
            case STRIDE_SDM:
                parser = new AntParser.Stride(ctx);
                break;
            default:
                return;
        }
        parser.setName(name);
        parser.setDevice(device);
        // The device is marked connecting and the parser registered before access is requested, so
        // disconnect can close this parser even while the request is pending.
        setDeviceConnecting(ctx, device);
        device.register_parser(parser);
        switch (profileOf(device)) {
            case BIKE_POWER:
                // Asks for the device with this number; the returned handle is kept on the parser
                // so it can release the access later.
                parser.setReleaseHandle(AntPlusBikePowerPcc.requestAccess(ctx, number, 0, parser, parser));
                break;
            case FITNESS_EQUIPMENT:
                parser.setReleaseHandle(AntPlusFitnessEquipmentPcc.requestNewOpenAccess(ctx, number, 0, parser, parser, null));
                break;
            case HEARTRATE:
                parser.setReleaseHandle(AntPlusHeartRatePcc.requestAccess(ctx, number, 0, parser, parser));
                break;
            case BIKE_SPDCAD:
                // true marks a combined speed/cadence sensor; the cadence-only profile passes
                // false.
                parser.setReleaseHandle(AntPlusBikeCadencePcc.requestAccess(ctx, number, 0, true, parser, parser));
                break;
            case BIKE_CADENCE:
                parser.setReleaseHandle(AntPlusBikeCadencePcc.requestAccess(ctx, number, 0, false, parser, parser));
                break;
            case BIKE_SPD:
                parser.setReleaseHandle(AntPlusBikeSpeedDistancePcc.requestAccess(ctx, number, 0, false, parser, parser));
                break;
            default:
                // Only STRIDE_SDM can reach this default, since the first switch returns for every
                // type without a case.
                parser.setReleaseHandle(AntPlusStrideSdmPcc.requestAccess(ctx, number, 0, parser, parser));
                break;
        }
    }

    @Override
    public void disconnect(MainService ctx, DeviceImpl device) {
        // A device that is already disconnected is ignored; otherwise it is marked disconnected
        // first and its parsers are closed after that.
        if (device == null || device.isDisconnected()) return;
        setDeviceDisconnected(ctx, device);
        device.closeRegisteredParsers();
    }

    /** Drops the device's connection and asks for plugin access again. */
    public void reconnect(MainService ctx, AntDevice device) {
        device.closeRegisteredParsers();
        // The state is set directly rather than through disconnect, so the isDisconnected check in
        // connect passes. connect still does nothing while the receiver is closing.
        device.setConnectionState(STATE.DISCONNECTED);
        connect(ctx, device);
    }

    @Override
    public String toString() {
        return "ANT+";
    }
}

/*
 * Ties one discovered Bluetooth bike device to its connection and tears that device down when the
 * link ends. The constructor wires a Callback with the scan registry and the device. The override
 * b() then works in order: it asks the registry to disconnect the device, stops each of its
 * sensors, releases its components and marks the device "disconnected" in the registry's shared
 * descriptor map, logging only when that entry changes.
 */
package app.sensors2;

import android.os.Handler;

import bundle.Callback;

import com.velvono.xertebc.MainService;

import log.Logger2;

import no.nordicsemi.android.ble.b_2;

import singleton.StringResources;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public final class BikeDeviceManager extends b_2 {
    public static final int STATE_IDLE = 0;

    public final DiscoveredDevice device;
    public final BleScanManager registry;
    /**
     * Held weakly, so this manager does not keep the service reachable after the service is gone.
     */
    public final WeakReference serviceRef;
    public final HashMap states;

    public BikeDeviceManager(MainService mainService, DiscoveredDevice discoveredDevice, BleScanManager bleScanManager, Handler handler) {
        super(mainService, handler);
        states = new HashMap();
        this.registry = bleScanManager;
        this.device = discoveredDevice;
        this.serviceRef = new WeakReference(mainService);
        // The Callback goes into the inherited field c and gets the same registry and device that
        // b() later uses for teardown.
        this.c = new Callback(this, bleScanManager, discoveredDevice);
    }

    /** Closes the connection: run once the link is dropped or could not be made. */
    public final void update() {
        close();
    }

    @Override
    public final void b() {
        String macAddress = this.device.deviceId;
        MainService mainService = (MainService) this.serviceRef.get();
        this.registry.disconnect(this.device);
        // Every sensor of the device gets onStop before the device releases its components, so no
        // sensor is left running against released parts.
        ArrayList<BaseSensorDevice> list = (ArrayList<BaseSensorDevice>) this.device.getSensors();
        for (BaseSensorDevice onStop : list) {
            onStop.onStop();
        }
        this.device.releaseComponents();
        // Devices with an empty id are never written to the shared descriptor map.
        if (!StringResources.isEmpty(device.deviceId)) {
            HashMap megMap = BleScanManager.DESCRIPTOR_MAP;
            // equalsIgnoreCase(null) is false, so a device with no entry yet also counts as a
            // change and is logged.
            if (!"disconnected".equalsIgnoreCase((String) megMap.get(this.device.deviceId))) {
                Logger2.logStateChange();
            }
            megMap.put(this.device.deviceId, "disconnected");
        }
    }
}

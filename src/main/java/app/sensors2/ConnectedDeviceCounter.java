/*
 * Device record that counts paired devices known to the service's device manager. It reaches that
 * manager through the weakly held device, the device's ConfigurationTask component and that task's
 * service.
 */
package app.sensors2;

import com.velvono.xertebc.MainService;

import j$.util.Collection$_EL;
import j$.util.concurrent.ConcurrentHashMap;

import java.lang.ref.WeakReference;

public final class ConnectedDeviceCounter extends DeviceRecord {
    public WeakReference<Workout> deviceRef;

    public final int countConnected() {
        ConfigurationTask configTask;
        MainService service;
        io.realm.A0_2 scanManager;
        Workout device = this.deviceRef.get();
        // Any missing link, including a collected device, gives 0 rather than an exception.
        if (device == null || (configTask = (ConfigurationTask) device.findComponent(ConfigurationTask.class)) == null || (service = configTask.getService()) == null || (scanManager = service.deviceManager) == null) {
            return 0;
        }
        // Counts the values that ConnectedDevicePredicate accepts, which are those whose isPaired
        // returns true.
        return (int) Collection$_EL.stream(((ConcurrentHashMap) scanManager.a).values()).filter(new ConnectedDevicePredicate()).count();
    }
}

package bundle;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.velvono.xertebc.MainService;

import java.util.ArrayList;
import java.util.List;

import app.sensors2.BaseSensorDevice;
import app.sensors2.BikeDeviceManager;
import app.sensors2.BleScanManager;
import app.sensors2.BleSensorType;
import app.sensors2.DataDispatcher;
import app.sensors2.DiscoveredDevice;
import app.handler.DispatchHandler;
import app.util2.AsyncJobs;
import gatt.CharacteristicBinding;
import no.nordicsemi.android.ble.b_2;

/**
 * The GATT callback of one BLE device's connection. Once services are discovered, every
 * characteristic the scan manager's descriptor map knows for a service the device offers gives
 * the device a sensor, bound to write through that characteristic and fed its notifications;
 * initialize then sets up those characteristics, and once they are the device is connected and
 * its sensors start. A device with none of them is not supported.
 */
public final class Callback extends b_2.BleManagerGattCallback {
    public final BikeDeviceManager manager;
    public final BleScanManager scanManager;
    public final DiscoveredDevice device;
    /** Sensor types found on this connection, with their characteristics at the same index. */
    private final ArrayList<BleSensorType> types = new ArrayList<>();
    private final ArrayList<BluetoothGattCharacteristic> characteristics = new ArrayList<>();
    private BluetoothGatt gatt;

    public Callback(BikeDeviceManager manager, BleScanManager scanManager, DiscoveredDevice device) {
        this.manager = manager;
        this.scanManager = scanManager;
        this.device = device;
    }

    @Override
    public boolean isRequiredServiceSupported(BluetoothGatt gatt) {
        this.gatt = gatt;
        types.clear();
        characteristics.clear();
        MainService service = (MainService) manager.serviceRef.get();
        for (BluetoothGattService gattService : gatt.getServices()) {
            List known = (List) BleScanManager.DESCRIPTOR_MAP.get(gattService.getUuid());
            if (known == null) {
                continue;
            }
            for (BleSensorType type : (List<BleSensorType>) known) {
                BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(type.serviceUuid);
                if (characteristic == null) {
                    continue;
                }
                types.add(type);
                characteristics.add(characteristic);
                BaseSensorDevice sensor = service == null ? null : type.createSensor(service);
                if (sensor != null) {
                    sensor.session = device;
                    sensor.sink = new CharacteristicBinding(manager, characteristic);
                    device.addComponent(sensor);
                    DataDispatcher dispatcher = new DataDispatcher(sensor, 0);
                    manager.setNotificationCallback(characteristic).with((from, data) -> dispatcher.onData(data));
                }
            }
        }
        return !types.isEmpty();
    }

    /** Enables or configures each found characteristic through this connection's manager. */
    @Override
    public void initialize() {
        for (int i = 0; i < types.size(); i++) {
            BluetoothGattCharacteristic characteristic = characteristics.get(i);
            types.get(i).handleCharacteristic(gatt, characteristic, new AsyncJobs(manager, 0, characteristic));
        }
    }

    @Override
    public void onDeviceReady() {
        new DispatchHandler(5).handle(new ActionBundle(scanManager, device, manager));
    }
}

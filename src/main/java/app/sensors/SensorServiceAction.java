/*
 * Starts or resumes a connection to the device held in a SensorEntry, choosing the radio path from
 * the kind of identifier the record carries. It also clears the device's key from a JSON result
 * object when a response arrives. The identifier checks run in a fixed order: a MAC goes to the
 * BLE scan manager, an ANT number to the ANT device manager, a raw ANT number to the ANT radio
 * manager, and an ANT cable id to the fixed device manager. On the two ANT paths, a device the
 * manager does not yet track is created in state 1, stored in the manager's map and connected. A
 * device already tracked is connected only when it is not connected yet.
 */
package app.sensors;

import android.os.Handler;

import app.home.ui.BackgroundTask;

import callbacks.ResultCallback;

import app.fragment.callbacks.ResponseHandler;

import app.sensors2.AntDeviceManager;
import app.sensors2.AntRadioManager;
import app.sensors2.BikeDeviceManager;
import app.sensors2.BleScanManager;
import app.sensors2.ConnectRequest;
import app.sensors2.DeviceRecord;
import app.sensors2.DiscoveredDevice;
import app.sensors2.EncodedDevice;
import app.sensors2.FixedDevice;
import app.sensors2.DeviceManager;

import app.util2.MultiTask;
import app.util2.ServiceAttachable;

import com.velvono.xertebc.MainService;

import j$.util.concurrent.ConcurrentHashMap;

import no.nordicsemi.android.ble.o_2;

import org.json.JSONObject;

import explore.ExploreHelperBase;

import checks.Intrinsics;

public final class SensorServiceAction implements ServiceAttachable, ResultCallback
{
    public final SensorEntry deviceHolder;

    public SensorServiceAction(SensorEntry sensorEntry)
    {
        this.deviceHolder = sensorEntry;
    }

    @Override
    public void attachService(MainService mainService)
    {
        EncodedDevice encodedDevice;
        AntDeviceManager antDeviceManager;
        DeviceManager fixedDeviceMgr;
        ConnectRequest request;

        DeviceRecord deviceItem = this.deviceHolder.device;
        // A BLE request is issued only when the scan manager already knows the device and holds a
        // connection under its deviceId; otherwise nothing happens.
        if (deviceItem.isMac())
        {
            BleScanManager scanner = mainService.bleScanManager;

            DiscoveredDevice discoveredDevice = (DiscoveredDevice) scanner.j(deviceItem);
            if (discoveredDevice != null)
            {
                String address = discoveredDevice.deviceId;
                BikeDeviceManager connection = scanner.connections.get(address);
                if (connection != null)
                {
                    o_2 request2 = connection.a();
                    request2.f = new MultiTask(discoveredDevice);
                    request2.f();

                }
            }
        }
        else if (!deviceItem.isAntNumber())
        {
            // Reached only for records that are neither a MAC nor an ANT number.
            if (deviceItem.isAntNumberRaw())
            {
                // With no radio manager, raw ANT numbers lead to no action.
                AntRadioManager antRadioManager = mainService.antRadioManager;
                if (antRadioManager != null)
                {
                    EncodedDevice device = (EncodedDevice) antRadioManager.j(deviceItem);
                    if (device == null)
                    {
                        // The new device copies transport, id, name and extra from the record, is
                        // marked due and set to state 1. It is then stored in the manager's map
                        // under its key before connect is called.
                        encodedDevice = new EncodedDevice();
                        encodedDevice.transport = deviceItem.transport;
                        encodedDevice.deviceId = deviceItem.deviceId;
                        encodedDevice.name = deviceItem.name;
                        encodedDevice.extra = deviceItem.extra;

                        encodedDevice.isUpdateDue();
                        encodedDevice.setState(1);

                        deviceItem.toString();
                        encodedDevice.toString();

                        ((ConcurrentHashMap) antRadioManager.a).put(encodedDevice.getKey(), encodedDevice);

                        antRadioManager.connect(mainService, encodedDevice);
                    }
                    else if (!device.isConnected())
                    {
                        antRadioManager.connect(mainService, device);
                    }
                }
            }
            else if (deviceItem.isAntCable())
            {
                fixedDeviceMgr = mainService.deviceManager;
                if (fixedDeviceMgr != null)
                {
                    fixedDeviceMgr.getClass();
                    Intrinsics.checkNotNullParameter(mainService, "ctx");
                    Intrinsics.checkNotNullParameter(deviceItem, "identifier");

                    // Only a fixed device the manager already tracks is acted on. Its components
                    // are released, and the BackgroundTask with code 20 is posted only when the
                    // manager has a handler.
                    FixedDevice fixedDevice = (FixedDevice) fixedDeviceMgr.j(deviceItem);
                    if (fixedDevice != null)
                    {
                        fixedDevice.releaseComponents();

                        Handler handler = fixedDeviceMgr.handler;
                        if (handler != null)
                        {
                            handler.post(new BackgroundTask(fixedDeviceMgr, fixedDevice, mainService, 20));
                        }
                    }
                }
            }
            else if (!deviceItem.isGpsSpeed())
            {
                // Records matching none of the identifier kinds and not GPS speed only dereference
                // the location source and power hub, which throws if either is null; GPS speed
                // records do nothing.
                mainService.locationSource.getClass();
                mainService.powerHub.getClass();
            }
        }
        else
        {
            // ANT number records go through the ANT device manager, and with none present nothing
            // happens.
            antDeviceManager = mainService.antDeviceManager;
            if (antDeviceManager != null)
            {
                request = (ConnectRequest) antDeviceManager.j(deviceItem);
                if (request == null)
                {
                    request = new ConnectRequest();
                    // Unlike the raw path, the id is rebuilt from the record's device number as a
                    // decimal string, and the transport is set to ANT_NUMBER rather than copied.
                    request.deviceId = Integer.toString(deviceItem.getDeviceNumber());
                    request.transport = "ANT_NUMBER";

                    request.name = deviceItem.name;
                    request.extra = deviceItem.extra;
                    request.isUpdateDue();
                    request.setState(1);

                    deviceItem.toString();
                    request.toString();

                    ((ConcurrentHashMap) antDeviceManager.a).put(request.getKey(), request);

                    antDeviceManager.connect(mainService, request);
                }
                else if (!request.isConnected())
                {
                    antDeviceManager.connect(mainService, request);
                }
            }
        }
    }

    @Override
    public void onResult3(ResponseHandler responseHandler)
    {
        // The key is derived from the held device record, and removing it from the response target
        // drops that device's entry. Any exception, such as a target that is not a JSONObject, is
        // swallowed.
        String some = ExploreHelperBase.getDeviceKey(deviceHolder.device);
        try
        {
            ((JSONObject) responseHandler.target).remove(some);
        }
        catch (Exception ignore)
        {

        }
    }
}

package app.callbacks;

import com.velvono.xertebc.MainService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import L6.HeartRateCallback;
import app.sensors2.ConnectRequest;
import app.sensors2.DataSource;
import app.sensors2.KarooSensorHandler;
import app.sensors2.SavedDevice;
import app.sensors2.Workout;
import kotlin.Unit;
import org.json.JSONArray;
import x5.Message;

/**
 * A callback of a sensor manager that also holds the service, by kind. Kind 2 (the Karoo handler's
 * saved-devices stream): each device saved on the Karoo becomes a KAROO device of the handler (id,
 * name and the data types it offers); a new one is added to the known devices, and one the user
 * had chosen before is connected.
 */
public final class ServiceCallback implements HeartRateCallback {
    public final Object owner;
    public final int kind;
    public final MainService service;

    public ServiceCallback(Object owner, int kind, MainService service) {
        this.owner = owner;
        this.kind = kind;
        this.service = service;
    }

    @Override
    public Object invoke(Object arg) {
        if (this.kind == 2) {
            KarooSensorHandler handler = (KarooSensorHandler) this.owner;
            for (Map<String, Object> values : ((Message) arg).devices) {
                Workout device = new ConnectRequest();
                device.transport = SavedDevice.KAROO_TRANSPORT;
                device.deviceId = String.valueOf(values.get("id"));
                Object name = values.get("name");
                if (name != null) {
                    device.name = String.valueOf(name);
                }
                device.setAvailableSensors(sensorsOf(values.get("supportedDataTypes")));
                Workout known = handler.k(device);
                if (known == null) {
                    handler.getMDevices().put(device.getKey(), device);
                    known = device;
                }
                if (known.loadState()) {
                    handler.d(this.service, known);
                }
                handler.getDeviceListener().onDeviceChanged(known);
            }
        }
        return Unit.INSTANCE;
    }

    /** The app's data sources among the Karoo data type ids (a JSON array or a list). */
    private static ArrayList<DataSource> sensorsOf(Object types) {
        ArrayList<Object> ids = new ArrayList<>();
        if (types instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) types).length(); i++) {
                ids.add(((JSONArray) types).opt(i));
            }
        } else if (types instanceof Collection) {
            ids.addAll((Collection<?>) types);
        }
        ArrayList<DataSource> sensors = new ArrayList<>();
        for (Object id : ids) {
            DataSource source;
            switch (String.valueOf(id)) {
                case "TYPE_POWER_ID": source = DataSource.POW; break;
                case "TYPE_CADENCE_ID": source = DataSource.CAD; break;
                case "TYPE_SPEED_ID": source = DataSource.SPD; break;
                case "TYPE_HEART_RATE_ID": source = DataSource.HRM; break;
                case "TYPE_RADAR_ID": source = DataSource.RADAR; break;
                default: source = null; break;
            }
            if (source != null && !sensors.contains(source)) {
                sensors.add(source);
            }
        }
        return sensors;
    }
}

package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.XertApp;
import com.velvono.xertebc.sensors.SensorsActivity;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.fragment.callbacks.HostActivity;
import app.home.ui.ActivityListFragment;
import app.math.MathUtil;
import app.model.ModelHolder;
import app.sensors2.AntDeviceManager;
import app.sensors2.BaseSample;
import app.sensors2.BleScanManager;
import app.sensors2.DeviceManager;
import app.sensors2.GpsLocationSource;
import app.sensors2.PowerSensorHub;
import app.sync2.TaskDispatcher;
import app.util2.Listener;
import data.store.AttributeStore;
import io.realm.Realm;
import user.UserSession;

/**
 * A signed-in rider's phone with Bluetooth on and allowed, and the main service with the sensor
 * parts its onCreate sets. Sensors are played through Robolectric's Bluetooth shadows: adverts as
 * the system's scanner hands them over, and a connected device's GATT. Screens are opened as the
 * app opens them.
 */
public final class SensorService {
    // Held here, as the stores keep their listeners weakly.
    private static final List<Object> LISTENERS = new ArrayList<>();

    private SensorService() {
    }

    public static MainService start() throws JSONException {
        Application application = RuntimeEnvironment.getApplication();
        UserSession.getInstance().setUserJson(new JSONObject().put("success", true).put("username", "rider")
                .put("first_name", "Ada").put("last_name", "Rider").put("display_units", "metric"));
        shadowOf(application.getPackageManager()).setSystemFeature("android.hardware.bluetooth_le", true);
        shadowOf(application).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        BluetoothAdapter.getDefaultAdapter().enable();
        // A new phone: nothing stored yet, and the sensor lists start afresh with the service.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        realm.close();
        app.sensors.DeviceManager.instance = null;
        MainService service = Robolectric.buildService(MainService.class).get();
        MainService.instance = MainService.instanceRef = MainService.serviceRef = new WeakReference<>(service);
        ((XertApp) application).setServiceRef(service);
        service.receiverThread.start();
        TaskDispatcher dispatcher = new TaskDispatcher(10, false);
        dispatcher.source = new ModelHolder();
        service.dispatcher = dispatcher;
        service.bleScanManager = new BleScanManager(service);
        service.deviceManager = new DeviceManager(service);
        service.antDeviceManager = new AntDeviceManager(service);
        service.powerHub = new PowerSensorHub(service, dispatcher);
        service.locationSource = new GpsLocationSource(service);
        return service;
    }

    /** The ride setup as HomeScreenActivity.showRideSetup pushes it (the home screen itself is not drawn yet). */
    public static HostActivity openRideSetup(MainService service) {
        HostActivity home = Robolectric.buildActivity(HostActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(home);
        frame.setId(View.generateViewId());
        home.setContentView(frame);
        ActivityListFragment setup = new ActivityListFragment();
        setup.pullEnabled = true;
        setup.showSummary = true;
        home.getSupportFragmentManager().beginTransaction().add(frame.getId(), setup).commit();
        idle(service);
        return home;
    }

    /** Taps the ride setup's row of a sensor type and opens the sensors screen it starts. */
    public static SensorsActivity openSensors(MainService service, HostActivity setup, String type) throws InterruptedException {
        tap(service, setup.getWindow().getDecorView(), type);
        SensorsActivity sensors = Robolectric.buildActivity(SensorsActivity.class,
                shadowOf(setup).getNextStartedActivity()).setup().get();
        idle(service);
        return sensors;
    }

    /** Taps what shows text, as a rider would: not sooner than the app's double-tap guard allows. */
    public static void tap(MainService service, View root, String text) throws InterruptedException {
        View view = Screen.withText(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        Thread.sleep(600);
        view.performClick();
        idle(service);
    }

    /** An advert of address with its name and 16-bit service UUIDs, as the scanner reports it. */
    public static void advertise(MainService service, String address, String name, int... services) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(1 + 2 * services.length);
        bytes.write(0x03);
        for (int uuid : services) {
            bytes.write(uuid);
            bytes.write(uuid >> 8);
        }
        byte[] text = name.getBytes(StandardCharsets.UTF_8);
        bytes.write(1 + text.length);
        bytes.write(0x09);
        bytes.write(text, 0, text.length);
        ScanResult result = new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address),
                ScanRecord.parseFromBytes(bytes.toByteArray()), -60, 0L);
        for (ScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        idle(service);
    }

    /**
     * The device at address accepts the connection the app opened, offering services given as
     * pairs of 16-bit service and characteristic UUIDs, each with one notifying characteristic;
     * returns those characteristics.
     */
    public static BluetoothGattCharacteristic[] acceptConnection(MainService service, String address, int... uuids) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattCharacteristic[] characteristics = new BluetoothGattCharacteristic[uuids.length / 2];
        for (int i = 0; i < characteristics.length; i++) {
            BluetoothGattService gattService = new BluetoothGattService(MathUtil.uuidFromShort(uuids[2 * i]), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(MathUtil.uuidFromShort(uuids[2 * i + 1]),
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
            characteristic.addDescriptor(new BluetoothGattDescriptor(MathUtil.uuidFromShort(0x2902), BluetoothGattDescriptor.PERMISSION_WRITE));
            gattService.addCharacteristic(characteristic);
            shadowOf(gatt).addDiscoverableService(gattService);
            shadowOf(gatt).allowCharacteristicNotification(characteristic);
            characteristics[i] = characteristic;
        }
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle(service);
        return characteristics;
    }

    /** The connected device at address notifies value. */
    public static void notify(MainService service, String address, BluetoothGattCharacteristic characteristic, byte... value) {
        BluetoothGatt gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)).getBluetoothGatts().get(0);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic, value);
        idle(service);
    }

    /** The values the ride takes in from store. */
    public static List<Double> collect(AttributeStore store) {
        List<Double> values = new ArrayList<>();
        Listener listener = event -> values.add(((BaseSample) event).getValue());
        LISTENERS.add(listener);
        store.addListener(listener);
        return values;
    }

    /** Runs what is queued on the service's thread, AsyncTask's and then the main thread (0.2 s of it). */
    public static void idle(MainService service) {
        for (int i = 0; i < 3; i++) {
            shadowOf(service.receiverThread.getLooper()).idle();
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            try {
                done.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }
}

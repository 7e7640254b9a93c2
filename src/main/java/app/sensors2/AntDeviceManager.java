/*
 * Runs an ANT+ multi-device search over bike speed, cadence, power, heart rate, stride, fitness
 * equipment and unknown types, and turns each device found into a ConnectRequest kept in the
 * ConcurrentHashMap cast of a. The constructor schedules a SearchTask on the app executor; c sets
 * the AtomicBoolean in e, cancels that task, closes the search and releases every stored device's
 * components. Once e is true, startSearch makes no new search and d starts no ConnectTask.
 */
package app.sensors2;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.XertApp;
import com.dsi.ant.plugins.antplus.pcc.MultiDeviceSearch;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import logging.Logger2;
import sink.DataSink;

public final class AntDeviceManager extends io.realm.A0_2 {
    public static final EnumSet SEARCH_DEVICE_TYPES;
    public MultiDeviceSearch search;
    public final AtomicBoolean searchActive;
    public final boolean running;
    public final ScheduledThreadPoolExecutor scheduler;
    private final ScheduledFuture<?> searchTaskFuture;

    static {
        SEARCH_DEVICE_TYPES = EnumSet.noneOf(DeviceType.class);
        SEARCH_DEVICE_TYPES.add(DeviceType.BIKE_CADENCE);
        SEARCH_DEVICE_TYPES.add(DeviceType.BIKE_SPD);
        SEARCH_DEVICE_TYPES.add(DeviceType.BIKE_SPDCAD);
        SEARCH_DEVICE_TYPES.add(DeviceType.BIKE_POWER);
        SEARCH_DEVICE_TYPES.add(DeviceType.HEARTRATE);
        SEARCH_DEVICE_TYPES.add(DeviceType.STRIDE_SDM);
        SEARCH_DEVICE_TYPES.add(DeviceType.FITNESS_EQUIPMENT);
        SEARCH_DEVICE_TYPES.add(DeviceType.UNKNOWN);
    }
    public AntDeviceManager(MainService service) {
        super(service);
        this.searchActive = new AtomicBoolean(false);
        this.running = true;
        this.scheduler = new ScheduledThreadPoolExecutor(1);
        // The first run comes 10 000 ms after construction, then one every 10 000 ms; c cancels
        // it.
        this.searchTaskFuture = XertApp.getInstance().getExecutor().scheduleAtFixedRate(new SearchTask(this, service, 0), 10_000, 10_000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void c(MainService service) {
        super.c(service);
        // The flag is set first, so d and startSearch, which check it, stop acting before the task
        // is cancelled and the search closed.
        synchronized((AtomicBoolean) this.e) {
            ((AtomicBoolean) this.e).set(true);
        }
        // cancel(false) lets a SearchTask run already in progress finish.
        this.searchTaskFuture.cancel(false);
        this.stopSearch();
        for (Workout device : (Collection<Workout>) ((ConcurrentHashMap) this.a).values()) {
            device.releaseComponents();
        }
    }

    @Override
    public void d(MainService service, Workout device) {
        ConnectRequest request = (ConnectRequest) this.k(device);
        // Only a connected request is handed on, first to t and then to a new ConnectTask, and
        // only while the e flag is false.
        if (request != null && request.isConnected()) {
            if (!((AtomicBoolean) this.e).get()) {
                this.t(request);
                new ConnectTask(this, request, service).execute(new Void[0]);
            }
        }
    }

    @Override
    public void g(MainService service, Workout device) {
        ConnectRequest request = (ConnectRequest) this.k(device);
        if (request != null) {
            // A request that is not connected has its components released before it is passed to
            // u.
            if (!request.isConnected()) {
                request.releaseComponents();
                this.u(request);
            }
        }
    }
    public final ConnectRequest registerDevice(int devNum, int devType, int transType) {
        DeviceType dt = DeviceType.getValueFromInt(devType);
        dt.toString();

        // The map key joins number and type as text, e.g. device 4512 of type 11 gives "451211";
        // the name shows only the number.
        String key = "" + devNum + devType;
        String name = "ANT: " + devNum;
        ConnectRequest dev = (ConnectRequest) ((ConcurrentHashMap) this.a).get(key);
        DataSink sink = (DataSink) this.c;
        // A device already in the map is published again and null is returned, so a non-null
        // result marks a device seen for the first time.
        if (dev != null) {
            if (transType != 0) {
                dev.isUpdateDue();
            }
            sink.publish(dev);
            return null;
        }
        // Identity fields are filled in before loadState, and the request is stored and published
        // only after its sensor list is set.
        dev = new ConnectRequest();
        dev.deviceId = Integer.toString(devNum);
        dev.transport = "ANT_NUMBER";
        dev.name = name;
        dev.extra = Integer.toString(devType);
        dev.loadState();
        Logger2.trace();
        ArrayList sensorTypes = new ArrayList();
        // Add supported data fields to detected sensor types
        if(dt == DeviceType.BIKE_SPDCAD) {
            sensorTypes.add(DataSource.CAD);
            sensorTypes.add(DataSource.SPD);
        } else if(dt == DeviceType.BIKE_SPD) {
            sensorTypes.add(DataSource.SPD);
        } else if(dt == DeviceType.BIKE_CADENCE) {
            sensorTypes.add(DataSource.CAD);
        } else if(dt == DeviceType.BIKE_POWER) {
            sensorTypes.add(DataSource.POW);
            sensorTypes.add(DataSource.CAD);
        } else if(dt == DeviceType.HEARTRATE) {
            sensorTypes.add(DataSource.HRM);
        } else if(dt == DeviceType.STRIDE_SDM) {
            sensorTypes.add(DataSource.SPD);
            sensorTypes.add(DataSource.CAD);
        } else if(dt == DeviceType.FITNESS_EQUIPMENT) {
            sensorTypes.add(DataSource.FEC);
            sensorTypes.add(DataSource.POW);
            sensorTypes.add(DataSource.CAD);
        }
        // Types that match no branch, such as UNKNOWN, are stored with an empty sensor list.
        dev.setAvailableSensors(sensorTypes);
        ((ConcurrentHashMap) this.a).put(dev.getKey(), dev);
        sink.publish(dev);
        return dev;
    }
    public final synchronized void startSearch(MainService ctx) {
        // Does nothing while a search already exists; one handler object serves as both callbacks
        // MultiDeviceSearch takes.
        if (this.search == null && !((AtomicBoolean) this.e).get()) {
            SearchCallbackHandler handler = new SearchCallbackHandler(this);
            new PrefsContextWrapper(ctx);
            this.search = new MultiDeviceSearch(ctx, SEARCH_DEVICE_TYPES, handler, handler);
        }
    }
    public final void stopSearch() {
        // The flag clears before the lock is taken; the search is closed and nulled under the same
        // lock startSearch holds, so a later startSearch makes a fresh one.
        this.searchActive.set(false);
        synchronized(this) {
            if(this.search != null) {
                this.search.close();
                this.search = null;
            }
        }
    }
}

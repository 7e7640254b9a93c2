/*
 * Keeps one shared registry of sensor records, sorted into one list per data source, and decides
 * which of two speed records has speed selected: the GPS speed record or the fake SPEED_FROM_POWER
 * record. Records come in through handleDevice, which routes each of their data sources to the
 * matching list, remembers the two speed records and posts notifier codes to the main thread. A
 * session change replays both speed records through handleDevice, ends any scan session and
 * restarts the refresh timer. Calls to the service go through dispatch, which caches the service
 * in a weak reference. The refreshing flag ties startTimer to release: once a timer starts, later
 * starts do nothing until release clears the flag.
 */
package app.sensors;

import app.session.Session;
import app.session.SessionChangeListener;
import app.session.SessionManager;
import app.util2.PermissionHelper;
import app.util2.ServiceAttachable;
import app.service.ComponentDispatcher;
import scan.ScanSession;
import logging.Logger2;
import app.sensors2.DataSource;
import app.sensors2.DeviceRecord;

import com.velvono.xertebc.MainService;

import j$.util.Objects;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DeviceManager implements SessionChangeListener {
    /**
     * Both speed records are replayed first, so their place in the speed list is checked again
     * against the new join state. release must run before scheduleRefresh, because it clears the
     * refreshing flag that startTimer checks. If there is no scan session, release returns early
     * and the flag keeps its old value.
     */
    @Override public final void onSessionChanged(Session session) {
        if (this.secondarySensor != null) {
            handleDevice(this.secondarySensor);
        }
        if (this.primarySensor != null) {
            handleDevice(this.primarySensor);
        }
        release();
        scheduleRefresh();
    }

    /**
     * Builds a dot-separated description that handleDevice uses as a keyMap key. For example, an
     * ANT-number record with deviceId 123, sensors POW and CAD, and paired, gives
     * ".ANT.123.POW.CAD.connected". A BLE record gets no id. A record of none of the four kinds
     * gets no transport part, and at most one status suffix is added.
     */
    public static String describeSensor(DeviceRecord sensor) {
        StringBuffer result = new StringBuffer();
        if (sensor.isMac()) {
            result.append(".BLE");
        } else if (sensor.isAntCable()) {
            result.append(".ANT-CABLE");
            result.append("." + sensor.deviceId);
        } else if (sensor.isAntNumber()) {
            result.append(".ANT");
            result.append("." + sensor.deviceId);
        } else if (sensor.isAntNumberRaw()) {
            result.append(".ANT-RAW");
            result.append("." + sensor.deviceId);
        }
        for (DataSource sensorType: sensor.availableSensors) {
            result.append("." + sensorType.name());
        }
        if (sensor.isPaired()) {
            result.append(".connected");
        } else if (sensor.getState() == 3) {
            result.append(".connecting");
        } else if (sensor.isConnected()) {
            result.append(".disconnected");
        }
        return result.toString();
    }

    public SensorDeviceList cadenceGroup;
    public int state;
    /**
     * Holds the getKey value of the first non-fake record seen for each describeSensor string.
     */
    public ArrayList capabilities;
    public HashMap keyMap;
    public ScanSession session;
    public SensorDeviceList cableGroup;
    public int requestCount;
    /**
     * Set by handleDevice to the record whose isGpsSpeed is true.
     */
    public DeviceRecord secondarySensor;
    /**
     * Weak reference to the service, refilled from MainService.getInstance when it is empty.
     */
    public WeakReference serviceRef;
    public SensorDeviceList hrmGroup;
    public SensorDeviceList powerGroup;
    public SensorDeviceList fecGroup;
    public SensorDeviceList radarGroup;
    /**
     * Set by handleDevice to the fake record with deviceId SPEED_FROM_POWER.
     */
    public DeviceRecord primarySensor;
    public O5.b_2 tracker;
    public SensorDeviceList speedGroup;
    public Timer timer;

    public final boolean hasPowerSensor() {
        // A paired power record is looked for first. If there is none, any available power record
        // counts, so an unpaired but usable one still makes this true.
        SensorDeviceList ve = powerGroup;
        DeviceRecord sensor1 = findConnected(ve, DataSource.POW);
        return (sensor1 == null ? findAvailable(ve, DataSource.POW) : sensor1) != null;
    }

    /**
     * Returns the first entry whose isPowerPaired is true in the list for the given type. It
     * returns null for a type with no list or when no entry matches.
     */
    public final SensorEntry findActiveSlot(DataSource type) {
        SensorDeviceList ve;
        switch (type) {
            case RADAR: ve = radarGroup; break;
            case FEC: ve = fecGroup; break;
            case POW: ve = powerGroup; break;
            case CAD: ve = cadenceGroup; break;
            case SPD: ve = speedGroup; break;
            case HRM: ve = hrmGroup; break;
            case CABLE: ve = cableGroup; break;
            default: ve = null; break;
        }
        if (ve != null) {
            for (SensorEntry slot: ve.getSensorEntries()) {
                if (slot.isPowerPaired()) {
                    return slot;
                }
            }
            return null;
        }
        return null;
    }

    public AtomicBoolean refreshing;

    public static DeviceManager instance;

    /**
     * Builds the manager once. The lists are created last, after the instance is stored and the
     * manager is registered as a session listener.
     */
    public static DeviceManager getInstance() {
        if (instance == null) {
            DeviceManager manager = new DeviceManager();
            manager.capabilities = new ArrayList();
            manager.serviceRef = new WeakReference(null);
            manager.refreshing = new AtomicBoolean(false);
            manager.requestCount = 0;
            manager.state = 1;
            // The tracker is kept in a field, so handleDevice later passes this manager to the
            // same object this chain is built on.
            O5.b_2 changes = manager.tracker = new O5.b_2();
            TimeUnit unit = TimeUnit.SECONDS;
            H5.d_2 scheduler = N5.e_2.a;
            Objects.requireNonNull(unit, "unit is null");
            Objects.requireNonNull(scheduler, "scheduler is null");
            new F5.d_2(changes, unit, scheduler, 1).h(new DebugLog(manager, 1));
            manager.keyMap = new HashMap();
            SessionManager.getInstance().addListener(manager);
            instance = manager;
            manager.initGroups();
        }
        return instance;
    }

    /**
     * With a join pending and a power sensor present, speed is selected on the speed-from-power
     * record and taken off the GPS record. With a join pending and no power sensor, it is taken
     * off speed-from-power. With no join pending, it is taken off speed-from-power and put on GPS.
     * Each change is made only when the current selection differs, so a call that changes nothing
     * does no saves and sends no notifications.
     */
    public final void updateSpeedSensors() {
        SessionManager.getInstance();
        if (SessionManager.hasPendingJoin()) {
            if (hasPowerSensor()) {
                if (primarySensor != null) {
                    if (!primarySensor.selectedSensors.contains(DataSource.SPD)) {
                        setSensorActive(primarySensor, true);
                    }
                }
                if (secondarySensor != null) {
                    if (secondarySensor.selectedSensors.contains(DataSource.SPD)) {
                        setSensorActive(secondarySensor, false);
                    }
                }
            } else {
                if (primarySensor != null) {
                    if (primarySensor.selectedSensors.contains(DataSource.SPD)) {
                        setSensorActive(primarySensor, false);
                    }
                }
            }
        } else {
            if (primarySensor != null) {
                if (primarySensor.selectedSensors.contains(DataSource.SPD)) {
                    setSensorActive(primarySensor, false);
                }
            }
            if (secondarySensor != null) {
                if (!secondarySensor.selectedSensors.contains(DataSource.SPD)) {
                    setSensorActive(secondarySensor, true);
                }
            }
        }
    }

    /**
     * Takes at most one entry per list, in a fixed order (radar, power, HRM, cadence, speed, FEC,
     * cable), so the result holds zero to seven entries.
     */
    public final ArrayList getActiveSlots() {
        ArrayList active = new ArrayList();
        SensorEntry ense = findActiveSlot(DataSource.RADAR);
        if (ense != null) {
            active.add(ense);
        }
        ense = findActiveSlot(DataSource.POW);
        if (ense != null) {
            active.add(ense);
        }
        ense = findActiveSlot(DataSource.HRM);
        if (ense != null) {
            active.add(ense);
        }
        ense = findActiveSlot(DataSource.CAD);
        if (ense != null) {
            active.add(ense);
        }
        ense = findActiveSlot(DataSource.SPD);
        if (ense != null) {
            active.add(ense);
        }
        ense = findActiveSlot(DataSource.FEC);
        if (ense != null) {
            active.add(ense);
        }
        ense = findActiveSlot(DataSource.CABLE);
        if (ense != null) {
            active.add(ense);
        }
        return active;
    }

    /**
     * Returns the first record in list order that has the capability selected and either is not
     * isConnected or has its connected flag set. Returns null when none does.
     */
    public static DeviceRecord findAvailable(SensorDeviceList ve, DataSource cap) {
        for (SensorEntry slot: ve.getSensorEntries()) {
            DeviceRecord info = slot.device;
            if (info.selectedSensors.contains(cap)) {
                if (!info.isConnected() || info.connected) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Like findAvailable, but only a paired record qualifies.
     */
    public static DeviceRecord findConnected(SensorDeviceList ve, DataSource cap) {
        for (SensorEntry slot: ve.getSensorEntries()) {
            DeviceRecord info = slot.device;
            if (info.selectedSensors.contains(cap)) {
                if (info.isPaired()) {
                    return info;
                }
            }
        }
        return null;
    }

    public final void setSensorActive(DeviceRecord sensor, boolean active) {
        // A non-fake record already available for speed blocks the change, and the method returns
        // without saving. A fake occupant does not block it.
        if (active) {
            // another real speed sensor already covers speed
            DeviceRecord occupant = findAvailable(this.speedGroup, DataSource.SPD);
            if (occupant != null) {
                if (!occupant.isFake()) {
                    return;
                }
            }
            sensor.setSensorSelected(DataSource.SPD, true);
            sensor.saveToRealm();
            // If the service can't be found, the selection is still saved, but no notification is
            // sent.
            if (serviceRef.get() != null) {
                ((MainService) serviceRef.get()).onDeviceChanged(sensor);
            } else {
                MainService svc = MainService.getInstance();
                if (svc != null) {
                    serviceRef = new WeakReference(svc);
                    svc.onDeviceChanged(sensor);
                }
            }
        } else {
            sensor.setSensorSelected(DataSource.SPD, false);
            sensor.saveToRealm();
            // When speed was the last selected data source, the record is removed and only then is
            // the service notified. If other sources remain, the save happens with no
            // notification.
            if (sensor.selectedSensors.size() == 0) {
                sensor.removeFromRealm();
                if (serviceRef.get() != null) {
                    ((MainService) serviceRef.get()).onDeviceChanged(sensor);
                } else {
                    MainService svc = MainService.getInstance();
                    if (svc != null) {
                        serviceRef = new WeakReference(svc);
                        svc.onDeviceChanged(sensor);
                    }
                }
            }
        }
    }

    public final void setSecondaryActive(boolean active) {
        if (secondarySensor != null) {
            Logger2.log();
            setSensorActive(secondarySensor, active);
        }
    }

    public final void setPrimaryActive(boolean active) {
        if (primarySensor != null) {
            Logger2.log();
            setSensorActive(primarySensor, active);
        }
    }

    /**
     * Does nothing when no scan session exists. Otherwise it dispatches code 21 to the service,
     * drops the session, posts notifier code 3, and clears refreshing so a new timer can start.
     */
    public final void release() {
        if (session == null) {
            return;
        }
        dispatch(new ComponentDispatcher(21));
        session = null;
        PermissionHelper.runOnMainThread(new DeviceManagerNotifier(this, 3));
        refreshing.set(false);
    }

    /**
     * Creates a new empty list for each data source. Calling it again throws away every record
     * held in the old lists.
     */
    public final void initGroups() {
        powerGroup = new SensorDeviceList(
                DataSource.POW);
        fecGroup = new SensorDeviceList(
                DataSource.FEC);
        hrmGroup = new SensorDeviceList(
                DataSource.HRM);
        cadenceGroup = new SensorDeviceList(
                DataSource.CAD);
        speedGroup = new SensorDeviceList(
                DataSource.SPD);
        radarGroup = new SensorDeviceList(
                DataSource.RADAR);
        cableGroup = new SensorDeviceList(
                DataSource.CABLE);
    }

    /**
     * The six main lists are always returned, in a fixed order. The cable list is added only when
     * it holds at least one record.
     */
    public final ArrayList getAllGroups() {
        ArrayList rees = new ArrayList();
        rees.add(radarGroup);
        rees.add(powerGroup);
        rees.add(fecGroup);
        rees.add(hrmGroup);
        rees.add(cadenceGroup);
        rees.add(speedGroup);
        if (cableGroup.getCount() > 0) {
            rees.add(cableGroup);
        }
        return rees;
    }

    /**
     * When no service exists, the attacher is never run and nothing is queued.
     */
    public final void dispatch(ServiceAttachable attacher) {
        if (serviceRef.get() != null) {
            attacher.attachService((MainService) serviceRef.get());
        } else {
            MainService svc = MainService.getInstance();
            if (svc != null) {
                this.serviceRef = new WeakReference(svc);
                attacher.attachService(svc);
            }
        }
    }

    public final void handleDevice(DeviceRecord sensor) {
        // A record with no sensor list is ignored entirely: no list changes, no keyMap entry, and
        // no tracker call.
        if (sensor.availableSensors == null) {
            return;
        }
        for (DataSource sensorType: sensor.availableSensors) {
            switch (sensorType) {
                case SPD: {
                    // canUpdate starts as isJoinable, so a GPS speed record is added only while
                    // the session is joinable. The speed-from-power record needs a pending join
                    // and a power sensor. Any other speed record is always added.
                    boolean joinPending = SessionManager.hasPendingJoin();
                    boolean canUpdate = SessionManager.isJoinable();
                    if (sensor.isGpsSpeed()) {
                        this.secondarySensor = sensor;
                    } else if (sensor.isFake() && "SPEED_FROM_POWER".equals(sensor.deviceId)) {
                        // speed derived from power only counts while a power sensor is available
                        this.primarySensor = sensor;
                        canUpdate = joinPending && hasPowerSensor();
                    } else {
                        canUpdate = true;
                    }
                    if (canUpdate) {
                        speedGroup.updateDevice(sensor);
                    } else {
                        // When speed isn't allowed, the first matching record is removed from the
                        // speed list. For example, speed-from-power with no power sensor is
                        // dropped.
                        SensorDeviceList ref = speedGroup;
                        int i = -1;
                        for (int index = 0; index < ref.devices.size(); index++) {
                            if (((DeviceRecord) ref.devices.get(index)).matches(sensor)) {
                                i = index;
                                break;
                            }
                        }
                        if (i != -1) {
                            ref.devices.remove(i);
                        }
                    }
                    // Notifier code 2 follows speed changes, and code 1 follows power changes.
                    PermissionHelper.runOnMainThread(new DeviceManagerNotifier(this, 2));
                    break;
                }
                case FEC: {
                    fecGroup.updateDevice(sensor);
                    break;
                }
                case POW: {
                    powerGroup.updateDevice(sensor);
                    PermissionHelper.runOnMainThread(new DeviceManagerNotifier(this, 1));
                    break;
                }
                case CAD: {
                    cadenceGroup.updateDevice(sensor);
                    break;
                }
                case HRM: {
                    hrmGroup.updateDevice(sensor);
                    break;
                }
                case RADAR: {
                    radarGroup.updateDevice(sensor);
                    break;
                }
                case CABLE: {
                    cableGroup.updateDevice(sensor);
                    break;
                }
                default: { break; }
            }
        }
        // Fake records are kept out of keyMap. An existing entry is never replaced, so the first
        // key for a description wins.
        if (!sensor.isFake()) {
            String device = describeSensor(sensor);
            if (keyMap.get(device) == null) {
                keyMap.put(device, sensor.getKey());
                Logger2.log();
            }
        }
        // Runs for every handled record with a sensor list, fake or not.
        tracker.b(this);
    }

    public final void scheduleRefresh() {
        // Two minutes, which is 120000 ms.
        long delay = TimeUnit.MINUTES.toMillis(2);
        startTimer(delay);
    }

    public final void startTimer(long delay) {
        // Starts only when no refresh is running and a service is already cached. Unlike dispatch,
        // it does not look up the service here, so nothing happens until dispatch or
        // setSensorActive has cached one.
        if (!refreshing.get() && serviceRef.get() != null) {
            // The flag is set before dispatching, so a second call blocks until release clears it.
            // requestCount counts every start.
            refreshing.set(true);
            PermissionHelper.runOnMainThread(new DeviceManagerNotifier(this, 0));
            requestCount++;
            dispatch(new DebugLog(this, delay));
        }
    }
}

/*
 * Runnable on a MainService. Modes 0 and 1 broadcast the indoor/outdoor location change and the
 * ten-second interval warning. Any other mode routes each device record, then restarts each
 * connector that exists: BLE scan, the ANT radio and device search, location, the power hub's fake
 * and simulated sources, and the serial link. Each connector is checked for null and its i() is
 * called before its own restart steps.
 */
package app.ui2;

import app.util2.PermissionHelper;
import radar.SimulatedRadarSource;
import sink.DataSink;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.Utils.IntentWithAction;
import io.realm.A0_2;
import io.realm.N_2;
import j$.util.Objects;
import j$.util.concurrent.ConcurrentHashMap;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import platform.AntSupport;
import prefs.PreferenceStore;
import route.tracking.AppSettings;
import singleton.StringResources;
import app.sensors2.AntDeviceManager;
import app.sensors2.AntRadioManager;
import app.sensors2.ConfigurationTask;
import app.sensors2.DataSource;
import app.sensors2.DeviceManager;
import app.sensors2.Workout;
import app.sensors2.PowerSensorHub;
import app.sensors2.DeviceRecord;
import app.sensors2.RealTimeWorkout;

public final class ServiceTask implements Runnable {

    public final MainService service;

    public ServiceTask(MainService service, int mode) {

        this.mode = mode;
        this.service = service;
    }

    public final int mode;

    @Override
    public final void run() {

        final MainService service = this.service;

        switch (mode) {

            case 0: {


                service.sendBroadcast(IntentWithAction.withAction("indoorOutdoorLocationChange"));

                break;
            }
            case 1: {


                service.sendBroadcast(IntentWithAction.withAction("intervalTenSecondWarning"));

                break;
            }
            default: {


                // Restart every connector and register the fake and simulated sources
                for (DeviceRecord record : (ArrayList<DeviceRecord>) A0_2.n()) {

                    // Every record returned by A0_2.n() is routed through the service before any
                    // connector is restarted.
                    service.routeDevice(record);
                }

                A0_2 primary = service.bleScanManager;

                if (primary != null) {

                    primary.i();
                    service.bleScanManager.startScan(service);
                }

                // When the antOff preference is set, both the ANT radio and the ANT device search
                // are left untouched.
                if (!PreferenceStore.getBoolean("antOff")) {

                    A0_2 antChannel = service.antRadioManager;

                    if (antChannel != null) {

                        antChannel.i();

                        AntRadioManager channelManager = service.antRadioManager;

                        // ready is set even when neither binding nor platform support lets the
                        // channel open below.
                        channelManager.ready.set(true);

                        if (channelManager.bound || AntSupport.isAvailable()) {

                            if (channelManager.antChannelProvider != null) {

                                channelManager.openChannel();
                            }
                            else {

                                // Without a channel provider yet, the reconnect delay is set to 10
                                // and an N_2 in mode 26 is scheduled after 1000 ms instead of
                                // opening now.
                                channelManager.reconnectDelay = 10;
                                PermissionHelper.runDelayed(new N_2(26, channelManager), 1000L);
                            }
                        }
                    }

                    A0_2 scanner = service.antDeviceManager;

                    if (scanner != null) {

                        scanner.i();

                        AntDeviceManager antScanner = service.antDeviceManager;

                        // Search is restarted only if it was already running: it is stopped,
                        // flagged active again and started with the service.
                        if (antScanner.running) {

                            antScanner.stopSearch();
                            antScanner.searchActive.set(true);
                            antScanner.startSearch(service);
                        }
                    }
                }

                A0_2 sensors = service.locationSource;

                if (sensors != null) {

                    sensors.i();
                    service.locationSource.start(service);
                }

                A0_2 hub = service.powerHub;

                if (hub != null) {

                    hub.i();

                    PowerSensorHub deviceHub = service.powerHub;
                    Workout fakeSource = deviceHub.speedSource;
                    ConcurrentHashMap sources = (ConcurrentHashMap) deviceHub.a;

                    // With no speedSource on the hub, a FAKE/SPEED_FROM_POWER workout is built and
                    // looked up with k; a match found there is used as is, otherwise the new one
                    // is configured and stored in the sources map under its key.
                    if (fakeSource == null) {

                        fakeSource = new RealTimeWorkout();
                        fakeSource.transport = "FAKE";
                        fakeSource.deviceId = "SPEED_FROM_POWER";

                        Workout existing = deviceHub.k(fakeSource);

                        if (existing != null) {

                            fakeSource = existing;
                        }
                        else {

                            ArrayList list = new ArrayList<>();

                            // Speed is always listed last; with showFakePowerMeterKey on, the list
                            // is [POW, HRM, CAD, SPD], otherwise just [SPD].
                            if (PreferenceStore.getBoolean("showFakePowerMeterKey")) {

                                list.add(DataSource.POW);
                                list.add(DataSource.HRM);
                                list.add(DataSource.CAD);
                            }

                            list.add(DataSource.SPD);

                            fakeSource.setAvailableSensors(list);
                            fakeSource.name = StringResources.getString(2131952292);
                            fakeSource.loadState();

                            sources.put(fakeSource.getKey(), fakeSource);
                        }
                    }

                    DataSink events = (DataSink) deviceHub.c;

                    // The fake source is published on every run, whether it came from speedSource,
                    // from k or was just built.
                    events.publish(fakeSource);

                    if (AppSettings.getInstance().getSettings().getBoolean2("simulateRadar")) {

                        // The simulated radar is built once and kept on the hub; later runs reuse
                        // it but still put it in the map and publish it again while simulateRadar
                        // is on.
                        if (deviceHub.radarSource == null) {

                            SimulatedRadarSource radar = new SimulatedRadarSource();

                            radar.targetDistance = -1.0;
                            radar.targetCount = 0;
                            radar.status = 1;
                            radar.transport = "FAKE";
                            radar.deviceId = "SIMULATED_RADAR";

                            ArrayList list = new ArrayList<>();

                            list.add(DataSource.RADAR);

                            radar.name = "Brightline Simulated";
                            radar.setAvailableSensors(list);
                            radar.loadState();

                            deviceHub.radarSource = radar;
                        }

                        sources.put(deviceHub.radarSource.getKey(), deviceHub.radarSource);
                        events.publish(deviceHub.radarSource);
                    }
                }

                A0_2 link = service.deviceManager;

                if (link != null) {

                    link.i();

                    DeviceManager serialLink = service.deviceManager;

                    // The device manager is the serial (cable) link: e marks it stopped, paused a
                    // pause, closing its started state (cleared on stop); compareAndSet lets one
                    // caller start it.
                    if (!((AtomicBoolean) serialLink.e).get() && !serialLink.paused.get()
                            && serialLink.closing.compareAndSet(false, true)) {

                        Objects.toString(serialLink.getListener());

                        ConfigurationTask connection = serialLink.getListener();

                        // With no connection nothing is written, yet the started state stays set.
                        if (connection != null) {

                            // ESC followed by a line feed
                            connection.write(new byte[]{27, 10});
                        }
                    }
                }

                break;
            }
        }
    }
}

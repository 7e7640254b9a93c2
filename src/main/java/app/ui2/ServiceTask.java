package app.ui2;

import app.util2.PermissionHelper;
import radar.SimulatedRadarSource;
import events.DataSink;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.Utils.IntentWithAction;
import io.realm.A0_2;
import io.realm.N_2;
import j$.util.Objects;
import j$.util.concurrent.ConcurrentHashMap;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import platform.AntSupport;
import prefs.PreferenceStore;
import route.tracking.AppSettings;
import singleton.StringResources;
import devices.AntChannelManager;
import devices.AntScanner;
import app.sensors2.DataSource;
import devices.DeviceHub;
import app.sensors2.DeviceRecord;
import devices.SensorType;
import devices.SerialConnection;
import devices.SerialLink;
import devices.VirtualSource;

/**
 * Mode 0 broadcasts an indoor/outdoor change and mode 1 a ten-second interval warning. Any other
 * mode restarts every connector.
 */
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

                WeakReference reference = MainService.instanceRef;

                service.sendBroadcast(IntentWithAction.withAction("indoorOutdoorLocationChange"));

                break;
            }
            case 1: {

                WeakReference reference = MainService.instanceRef;

                service.sendBroadcast(IntentWithAction.withAction("intervalTenSecondWarning"));

                break;
            }
            default: {

                WeakReference reference = MainService.instanceRef;

                // Restart every connector and register the fake and simulated sources
                for (DeviceRecord record : (ArrayList<DeviceRecord>) A0_2.n()) {

                    // Every record is tracked before any connector is restarted.
                    service.deviceTracker.track(record);
                }

                A0_2 primary = service.primaryConnector;

                if (primary != null) {

                    primary.i();
                    service.primaryConnector.connect(service);
                }

                // With "antOff" set, both the ANT channel and the scanner are left untouched.
                if (!PreferenceStore.getBoolean("antOff")) {

                    A0_2 antChannel = service.antChannelManager;

                    if (antChannel != null) {

                        antChannel.i();

                        AntChannelManager channelManager = service.antChannelManager;

                        // Enabled is set even when no channel is opened below.
                        channelManager.enabled.set(true);

                        // If the manager is not ready and ANT support is unavailable, it stays
                        // enabled but idle.
                        if (channelManager.ready || AntSupport.isAvailable()) {

                            if (channelManager.channel != null) {

                                channelManager.openChannel();
                            }
                            else {

                                // With no channel yet, the retry budget resets to 10 and N_2 with
                                // code 26 is queued on the main thread after 1000 ms.
                                channelManager.retriesLeft = 10;
                                PermissionHelper.runOnMainThreadDelayed(new N_2(26, channelManager), 1000L);
                            }
                        }
                    }

                    A0_2 scanner = service.antScanner;

                    if (scanner != null) {

                        scanner.i();

                        AntScanner antScanner = service.antScanner;

                        // A scanner that is not yet initialized is skipped. Otherwise it is reset,
                        // re-enabled and scanned, in that order.
                        if (antScanner.initialized) {

                            antScanner.reset();
                            antScanner.enabled.set(true);
                            antScanner.startScan(service);
                        }
                    }
                }

                A0_2 sensors = service.sensorConnector;

                if (sensors != null) {

                    sensors.i();
                    service.sensorConnector.start(service);
                }

                A0_2 hub = service.deviceHub;

                if (hub != null) {

                    hub.i();

                    DeviceHub deviceHub = service.deviceHub;
                    DataSource fakeSource = deviceHub.fakeSource;
                    ConcurrentHashMap sources = (ConcurrentHashMap) deviceHub.sources;

                    // The fake source is built only once. If the hub already holds an equivalent
                    // source, that one is reused and not added again.
                    if (fakeSource == null) {

                        fakeSource = new VirtualSource();
                        fakeSource.protocol = "FAKE";
                        fakeSource.identifier = "SPEED_FROM_POWER";

                        DataSource existing = deviceHub.findExisting(fakeSource);

                        if (existing != null) {

                            fakeSource = existing;
                        }
                        else {

                            ArrayList list = new ArrayList<>();

                            // Speed is always advertised. POW, HRM and CAD are added only when
                            // "showFakePowerMeterKey" is set.
                            if (PreferenceStore.getBoolean("showFakePowerMeterKey")) {

                                list.add(SensorType.POW);
                                list.add(SensorType.HRM);
                                list.add(SensorType.CAD);
                            }

                            list.add(SensorType.SPD);

                            fakeSource.setCapabilities(list);
                            fakeSource.displayName = StringResources.getString(2131952292);
                            fakeSource.initialize();

                            sources.put(fakeSource.getKey(), fakeSource);
                        }
                    }

                    DataSink events = (DataSink) deviceHub.sourceEvents;

                    // Published on every run, whether the source is new, reused or already held by
                    // the hub.
                    events.publish(fakeSource);

                    if (AppSettings.getInstance().getSettings().getBoolean2("simulateRadar")) {

                        // The radar is created once and kept on the hub. While "simulateRadar" is
                        // on, every run puts it into sources and publishes it again.
                        if (deviceHub.simulatedRadar == null) {

                            SimulatedRadarSource radar = new SimulatedRadarSource();

                            radar.targetDistance = -1.0;
                            radar.targetCount = 0;
                            radar.status = 1;
                            radar.protocol = "FAKE";
                            radar.identifier = "SIMULATED_RADAR";

                            ArrayList list = new ArrayList<>();

                            list.add(SensorType.RADAR);

                            radar.displayName = "Brightline Simulated";
                            radar.setCapabilities(list);
                            radar.initialize();

                            deviceHub.simulatedRadar = radar;
                        }

                        sources.put(deviceHub.simulatedRadar.getKey(), deviceHub.simulatedRadar);
                        events.publish(deviceHub.simulatedRadar);
                    }
                }

                A0_2 link = service.serialLink;

                if (link != null) {

                    link.i();

                    SerialLink serialLink = service.serialLink;

                    // compareAndSet lets only one caller start the link while started is false.
                    if (!((AtomicBoolean) serialLink.closed).get() && !serialLink.stopping.get()
                            && serialLink.started.compareAndSet(false, true)) {

                        Objects.toString(serialLink.getConnection());

                        SerialConnection connection = serialLink.getConnection();

                        // With no connection nothing is written, yet started stays true.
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

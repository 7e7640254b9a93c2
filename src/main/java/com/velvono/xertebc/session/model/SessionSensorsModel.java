/*
 * Sensors model (type 7) that lists the device manager's connected external devices as icon and
 * connection-state pairs for display; it never reads the session.
 */
package com.velvono.xertebc.session.model;

import com.velvono.common.sensors.ExternalDevice;
import com.velvono.common.sensors.ExternalDevicesManager;
import com.velvono.xertebc.session.XertSession;

import java.util.ArrayList;

public class SessionSensorsModel extends BaseSessionModel {
    public SessionSensorsModel(XertSession session) {
        super(session, 7);
    }

    public ArrayList<Sensor> sensors() {
        ArrayList<Sensor> sensors = new ArrayList<>();
        for (ExternalDevice d : ExternalDevicesManager.instance().connectedDevices()) {
            // Fake speed devices are skipped, so the result can be shorter than the manager's
            // connected-device list.
            if (d.isFakeSpeedDevice()) {
                continue;
            }
            // Each call builds a fresh list, so device changes show up only on the next call.
            sensors.add(new Sensor(d.icon(), d.isConnected()));
        }
        return sensors;
    }

    /**
     * Snapshot of one device: its icon and whether it was connected when sensors() ran.
     */
    public static class Sensor {
        public int icon;
        public boolean connected;

        public Sensor(int icon, boolean connected) {
            this.icon = icon;
            this.connected = connected;
        }

        public int icon() { return icon;}
        public boolean isConnected() { return connected; }
    }
}

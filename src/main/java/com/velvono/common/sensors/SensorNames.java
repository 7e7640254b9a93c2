/*
 * Reads, sets and clears user-given sensor names in the shared Xert info JSON, each stored under a
 * key built from the device identifier.
 */
package com.velvono.common.sensors;

import com.velvono.common.store.XertStore;
import com.velvono.common.util.XertJSONObject;
import com.velvono.xertebc.Receiver.Receiver;

public class SensorNames {
	public static String sensorName(ExternalDevice device) {
		return sensorName(device.device());
	}

	public static String sensorName(Receiver.Device device) {
		XertJSONObject xertInfo = XertStore.instance().xertInfo();
		String name = xertInfo.getString(key(device));

		return name;
	}


	public static void renameSensor(ExternalDevice device, String name) {
		if (device == null) { return; }
		if (device.device() == null) { return; }

		// Null or empty names are ignored, so renaming cannot remove a name; clearSensorName does
		// that.
		if (name == null || name.length() == 0) { return; }

		XertStore.instance().modifyXertInfo(xertInfo -> xertInfo.setString(name, key(device.device())));
	}

	public static void clearSensorName(ExternalDevice device) {
		if (device == null) { return; }
		if (device.device() == null) { return; }

		XertStore.instance().modifyXertInfo(xertInfo -> xertInfo.clear(key(device.device())));
	}

	public static String key(Receiver.Device device) {
		return "sensor-name-" + device.getDeviceIdentifier();
	}
}

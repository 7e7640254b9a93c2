/*
 * Shows battery charge as a whole percentage, re-read from BatteryMonitor on a one-minute update
 * period. When the monitor can supply a time-remaining estimate, that estimate is used as the unit
 * text.
 */
package com.velvono.xertebc.measurements.system;

import com.velvono.xertebc.measurements.Measurements;
import com.velvono.xertebc.measurements.PeriodicUpdateMeasurement;
import com.velvono.xertebc.system.BatteryMonitor;

public class BatteryLevelMeasurement extends PeriodicUpdateMeasurement {
	public static final String ID = Measurements.uniqueId("System", "BatteryLevel");
	public BatteryLevelMeasurement() {
		super(60 * 1000L);
	}
	@Override
	public String getDisplayData() {
		double batteryLevel = BatteryMonitor.batteryLevel();
		// -1 marks an unknown level; any other value is truncated by the cast, so 87.6 shows as
		// "87%".
		if(batteryLevel == -1) {
			return "Unknown";
		} else {
			return String.format("%d%%", (int)batteryLevel);
		}

	}

	@Override
	public String getUnit() {
		if(BatteryMonitor.isTimeRemainingAvailable()) {
			return BatteryMonitor.timeRemainingString();
		} else {
			return "";
		}
	}

	@Override
	public String getTitle() {
		return "BATTERY";
	}
}

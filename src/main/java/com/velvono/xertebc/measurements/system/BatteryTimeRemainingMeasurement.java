/*
 * Shows the battery time-remaining string from BatteryMonitor as the display value, refreshed on a
 * one-minute period; the service passed to the constructor is not stored.
 */
package com.velvono.xertebc.measurements.system;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.measurements.Measurements;
import com.velvono.xertebc.measurements.PeriodicUpdateMeasurement;
import com.velvono.xertebc.system.BatteryMonitor;

public class BatteryTimeRemainingMeasurement extends PeriodicUpdateMeasurement {
	public static final String ID = Measurements.uniqueId("System", "BatteryTime");
	public BatteryTimeRemainingMeasurement(MainService service) {
		super(60 * 1000L);
	}

	@Override
	public String getDisplayData() {
		return batteryTimeString();
	}

	/**
	 * No fallback is applied here, so the string BatteryMonitor returns is displayed unchanged.
	 */
	public final String batteryTimeString() {
		return BatteryMonitor.timeRemainingString();
	}

	@Override
	public String getTitle() {
		return "BATTERY TIME";
	}
}

/*
 * Stores an XSS value and a distance value in the store's activity info and caches them in static
 * fields for reads. save copies both values from the fatigue measurement's session tracker on a
 * background thread. clear zeroes the caches and the stored values.
 */
package com.velvono.xertebc.session;

import android.os.AsyncTask;

import com.velvono.common.store.XertStore;
import com.velvono.xertebc.Fatigue.FatigueMeasurement;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.ShiftController;

public class PreSessionMetrics {

	public static double cachedXSS = 0;
	public static double cachedDistance = 0;

	public static void clear() {
		cachedXSS = cachedDistance = 0;

		XertStore.instance().modifyActivityInfo(obj -> {
			obj.setDouble(0, "preSesssionXSS");
			obj.setDouble(0, "preSessionDistance");
		});
	}

	/**
	 * Returns without writing if the service, the shift controller or the fatigue measurement is
	 * missing. Both cache resets make the next read load from the store.
	 */
	public static void save() {
		AsyncTask.execute(() -> {
			cachedDistance = cachedXSS = 0;
			MainService service = MainService.instance();
			if(service == null) {
				return;
			}
			ShiftController shiftController = service.getShiftController();
			if(shiftController == null) {
				return;
			}
			FatigueMeasurement fatigueMeasurement = shiftController.getFatigueMeasurement();
			if(fatigueMeasurement == null) {
				return;
			}
			double xss = fatigueMeasurement.session_tracker.realmGet$xss();
			double dist = fatigueMeasurement.session_tracker.realmGet$ndist();

			XertStore.instance().modifyActivityInfo(obj -> {
				obj.setDouble(xss, "preSesssionXSS");
				obj.setDouble(dist, "preSessionDistance");
			});
			cachedDistance = cachedXSS = 0;
		});
	}


	/**
	 * A cached value of zero means nothing is cached, so a stored zero is read again from the
	 * store on every call.
	 */
	public static double xss() {
		if(cachedXSS != 0) {
			return cachedXSS;
		}
		cachedXSS = XertStore.instance().activityInfo().getDouble("preSesssionXSS", 0);
		return cachedXSS;
	}


	public static double distance() {
		if(cachedDistance != 0) {
			return cachedDistance;
		}
		cachedDistance = XertStore.instance().activityInfo().getDouble("preSessionDistance", 0);
		return cachedDistance;
	}
}

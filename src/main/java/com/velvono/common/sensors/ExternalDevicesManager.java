/*
 * Keeps one shared registry of external sensors, sorted into five lists by capability (power,
 * controllable, heart rate, cadence, speed), which is filled during timed scans run through the
 * main service. A scan resets the lists, subscribes once to the service's device stream and arms a
 * timer. Each reported device goes through categorizeDevice into every list matching its potential
 * capabilities, and listeners are then notified through MainThread.run. When the timer fires the
 * scan ends; while an activity is in progress and power or heart rate is missing, at most three
 * longer rescans follow. Speed comes from a GPS or a power-based source, chosen by session type in
 * configureSpeedDetection and checked again on each session update.
 */
package com.velvono.common.sensors;

import android.app.Activity;

import com.velvono.libxert.ICallback;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.MyApplication;
import com.velvono.xertebc.Receiver.Receiver;
import com.velvono.xertebc.Receiver.Receiver.Device;
import com.velvono.xertebc.Utils.GetService;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.Utils.XertLogger;
import com.velvono.xertebc.XertActivityManager;
import com.velvono.xertebc.session.SessionManager;
import com.velvono.xertebc.session.XertSession;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.velvono.xertebc.Receiver.Receiver.Sensor.CAD;
import static com.velvono.xertebc.Receiver.Receiver.Sensor.FEC;
import static com.velvono.xertebc.Receiver.Receiver.Sensor.HRM;
import static com.velvono.xertebc.Receiver.Receiver.Sensor.POW;
import static com.velvono.xertebc.Receiver.Receiver.Sensor.SPD;

/**
 * Registers itself as a session listener on construction, so speed sources are checked again
 * whenever the session changes.
 */
public class ExternalDevicesManager implements SessionManager.SessionListener {
	/**
	 * Every callback is delivered through MainThread.run, with the device lists read at delivery
	 * time.
	 */
	public interface Listener {
		void didUpdateExternalDevices(ArrayList<ExternalDeviceList> connectedDeviceList);
		void didStartScanning();
		void didStopScanning(ArrayList<ExternalDeviceList> deviceList);
	}
	
	/**
	 * No-op defaults, so a subclass overrides only the callbacks it needs.
	 */
	public static class BaseListener implements ExternalDevicesManager.Listener {
		public void didUpdateExternalDevices(ArrayList<ExternalDeviceList> connectedDevices) {}

		@Override
		public void didStartScanning() {}

		@Override
		public void didStopScanning(ArrayList<ExternalDeviceList> connectedDevices) {}
	}

	/**
	 * Created lazily by instance().
	 */
	public static ExternalDevicesManager Instance;

	public ArrayList<Listener> listeners;
	/**
	 * Blocks a second scan while one runs. scan sets it before the service lookup; endScanSession
	 * clears it, and so does scan itself when no service is found.
	 */
	public AtomicBoolean isScanning;
	
	public ExternalDeviceList powerDevices;
	public ExternalDeviceList controllableDevices;
	public ExternalDeviceList heartRateDevices;
	public ExternalDeviceList cadenceDevices;
	public ExternalDeviceList speedDevices;
	/**
	 * The most recent GPS and power-based speed sources are remembered even when they are not in
	 * speedDevices, so configureSpeedDetection and didUpdateSession can reconsider them later.
	 */
	public Device speedFromGPSDevice;
	public Device speedFromPowerDevice;
	
	/**
	 * Counts scans started; kick only rescans once this is at least 1.
	 */
	public int scanCount = 0;
	/**
	 * Starts at 1 and stops extra scans once it passes 3, so counts 1, 2 and 3 allow three
	 * rescans. Nothing in this class resets it.
	 */
	public int extraScanCount = 1;
	public Timer scanTimer;
	public Disposable scanDisposable;
	/**
	 * Must be set for follow-up scans; while it is null, runAdditionalScanIfNeeded does nothing.
	 */
	public Activity activity;
	public MainService service;

	/**
	 * init
	 */
	public ExternalDevicesManager() {
		listeners = new ArrayList<Listener>();
		isScanning = new AtomicBoolean(false);
		AtomicBoolean isScanningRunOnMain = new AtomicBoolean(true);
		AtomicBoolean dontSaveConfig = new AtomicBoolean(false);

		SessionManager.instance().addSessionListener(this);
	}

	public static ExternalDevicesManager instance() {
		if (Instance == null) {
			Instance = new ExternalDevicesManager();
			// The lists exist only after resetDeviceLists, so callers of instance() never see null
			// lists.
			Instance.resetDeviceLists();
		}
		return Instance;
	}
	
	// SessionListener
	public void didUpdateSession(XertSession session) {
		// The session may have switched between indoor and outdoor, so the remembered speed
		// sources are categorized again, which re-decides their speedDevices membership and
		// schedules configureSpeedDetection.
		if (speedFromGPSDevice != null) {
			categorizeDevice(speedFromGPSDevice);
		}
		if (speedFromPowerDevice != null) {
			categorizeDevice(speedFromPowerDevice);
		}
	}

	//------------------------------------------------------------------------------
	// Scan
	//------------------------------------------------------------------------------
	
	public void addListener(Listener listener) {
		// A listener is added only once.
		if (listeners.contains(listener)) { return; }
		listeners.add(listener);
	}
	
	public void removeListener(Listener listener) {
		listeners.remove(listener);
	}
	
	public void setService(MainService mainService) {
		service = mainService;
	}

	/**
	 * The last context passed to scan; getService uses it to find the app when no service is
	 * cached.
	 */
	public android.content.Context context = null;

	//---------------------------------------------------------
	public final void startScanTimer(long timeoutMS) {
		// Cancels any pending timeout, so only one can fire and a new scan gets its full timeout.
		if (scanTimer != null) {
			scanTimer.cancel();
		}
		scanTimer = new Timer();
		scanTimer.schedule(new TimerTask() {
			public void run() {
				// The TimerTask runs on the Timer's own thread; the work is handed to
				// MainThread.run instead.
				MainThread.run(new Runnable() {
					@Override
					public void run() {
						endScanSession();
						// Cancelling releases the timer thread, and null marks that no timeout is
						// pending.
						if (scanTimer != null) { scanTimer.cancel(); }
						scanTimer = null;

						// Runs after the scan has ended, so the scan guard does not block the
						// follow-up.
						runAdditionalScanIfNeeded();
					}
				});
			}
		}, timeoutMS);
	}

	//---------------------------------------------------------
	public void endScanSession() {
		// Does nothing when no scan is running, which also makes a second call a no-op. The device
		// subscription stays, so connection changes after the scan still reach the lists.
		if (scanDisposable == null || !isScanning.get()) { return; }

		// scanDisposable is only set inside a getService callback, which runs only after service
		// is stored, so service is non-null here.
		service.stopScan();

		notifyListenersOnScanEnded();
		isScanning.set(false);
	}

	//---------------------------------------------------------
	public final void runAdditionalScanIfNeeded() {
		// Example: counts 1→2, 2→3 and 3→4 each trigger a rescan; at 4 this returns.
		if (extraScanCount > 3) { return; }
		if (activity == null) { return; }
		// Rescans happen only while this activity is recorded as in progress.
		if (!XertActivityManager.instance().isActivityInProgress(activity)) { return; }

		// Rescans only while power or heart rate is still missing.
		if (isPowerConnected() && isHeartRateConnected()) { return; }

		MainThread.run(new Runnable() {
			@Override
			public void run() {
				// Counted before kick, which uses a six-minute timeout.
				extraScanCount ++;
				kick(activity);
			}
		});
	}

	//---------------------------------------------------------
	public final void addDeviceList(ArrayList<ExternalDeviceList> list, ExternalDeviceList deviceList) {
		list.add(deviceList);
	}

	//---------------------------------------------------------
	public ArrayList<ExternalDeviceList> externalDevices() {
		// A new outer list on each call, always in the order power, controllable, heart rate,
		// cadence, speed; the inner lists are the shared fields.
		ArrayList<ExternalDeviceList> list = new ArrayList<ExternalDeviceList>();
		addDeviceList(list, powerDevices);
		addDeviceList(list, controllableDevices);
		addDeviceList(list, heartRateDevices);
		addDeviceList(list, cadenceDevices);
		addDeviceList(list, speedDevices);

		return list;		
	}
	
	//---------------------------------------------------------
	public ArrayList<ExternalDevice> connectedDevices() {
		// At most one device per type: the first connected device in each list, in the order POW,
		// HRM, CAD, SPD, FEC.
		ArrayList<ExternalDevice> list = new ArrayList<ExternalDevice>();

		ExternalDevice device;

		device = availableOrConnectedDevice(POW);
		if (device != null) { list.add(device); }
		device = availableOrConnectedDevice(HRM);
		if (device != null) { list.add(device); }
		device = availableOrConnectedDevice(CAD);
		if (device != null) { list.add(device); }
		device = availableOrConnectedDevice(SPD);
		if (device != null) { list.add(device); }
		device = availableOrConnectedDevice(FEC);
		if (device != null) { list.add(device); }

		return list;
	}
	
	//---------------------------------------------------------
	public final void resetDeviceLists() {
		// Called at every scan start, so devices from earlier scans are gone until reported again.
		// The remembered speed sources are not cleared.
		powerDevices = new ExternalDeviceList(POW);
		controllableDevices = new ExternalDeviceList(FEC);
		heartRateDevices = new ExternalDeviceList(HRM);
		cadenceDevices = new ExternalDeviceList(CAD);
		speedDevices = new ExternalDeviceList(SPD);
	}
	
	//---------------------------------------------------------
	public final ArrayList<Listener> listeners() {
		// A copy, so listeners that add or remove themselves during a callback do not disturb the
		// loop.
		return new ArrayList<Listener>(listeners);
	}

	//---------------------------------------------------------
	public final void notifyListenersOnUpdate(String name) {
		// The name only labels the log line.
		XertLogger.log("EDM: notify update " + (name != null ? "(" + name + ")" : ""));

		MainThread.run(new Runnable() {
			@Override
			public void run() {
				ArrayList<ExternalDeviceList> deviceLists = externalDevices();
				for (Listener listener : listeners()) {
					listener.didUpdateExternalDevices(deviceLists);
				}
			}
		});
	}

	//---------------------------------------------------------
	public final void notifyListenersOnScanEnded() {
		MainThread.run(new Runnable() {
			@Override
			public void run() {
				XertLogger.log("EDM: notify on scan ended");

				ArrayList<ExternalDeviceList> deviceLists = externalDevices();
				for (Listener listener : listeners()) {
					listener.didStopScanning(deviceLists);
				}
			}
		});
	}

	//------------------------------------------------------------------------------
	public final void notifyListenersOnScanStarted() {
		MainThread.run(new Runnable() {
			@Override
			public void run() {
				XertLogger.log("EDM: notify on scan started");

				for (Listener listener : listeners()) {
					listener.didStartScanning();
				}
			}
		});
	}

	//---------------------------------------------------------
	public final void categorizeDevice(Device device) {
		// A device lands in every list matching one of its capabilities; with null capabilities
		// nothing is added and no update is sent.
		List<Receiver.Sensor> capabilities = device.getPotentialCapabilities();
		if (capabilities == null) { return; }

		for (Receiver.Sensor capability : capabilities) {
			boolean speedEnabled;
			switch(capability) {
				case HRM:
					heartRateDevices.addDevice(device);
					break;
				case POW:
					powerDevices.addDevice(device);
					// A new power device changes whether power-based speed is usable indoors, so
					// speed selection is checked again.
					MainThread.run(() -> configureSpeedDetection());
					break;
				case CAD:
					cadenceDevices.addDevice(device);
					break;
				case FEC:
					controllableDevices.addDevice(device);
					break;
				case SPD:
				{
					boolean indoorSession = SessionManager.instance().isIndoorSession();
					boolean outdoorTrainer = SessionManager.instance().isOutdoorSession();
					// Defaults to true, so a speed sensor that is neither GPS nor power-based is
					// always listed.
					speedEnabled = true;
					if (device.isGPSSpeedSensor()) {
						speedFromGPSDevice = device;
						// GPS speed is listed only in outdoor sessions.
						speedEnabled = outdoorTrainer;
					} else if (device.isPowerBasedSpeedSensor()) {
						speedFromPowerDevice = device;
						// Example: indoors with power connected it is added; once the session
						// turns outdoor, didUpdateSession runs this again and the else branch
						// removes it.
						speedEnabled = indoorSession && isPowerConnected();  // only if power is connected
					}
					if (speedEnabled) {
						speedDevices.addDevice(device);
					} else {
						speedDevices.removeDevice(device);
					}
					MainThread.run(() -> configureSpeedDetection());
					break;
				}
			}
		}
		// Sent once per device after all its capabilities are handled, even when the capability
		// list is empty.
		notifyListenersOnUpdate("added device " + device.getConnectionType());
	}
	
	//------------------------------------------------------------------------------
	public final void configureSpeedDetection() {
		// Leaves one speed source selected: indoors with power, the power-based one on and GPS
		// off; indoors without power, the power-based one off and GPS untouched; outdoors, the
		// power-based one off and GPS on. Each check reads the current selection first, so
		// enableSpeedDevice is called only when the selection must change.
		if (SessionManager.instance().isIndoorSession()) {
			if (isPowerConnected()) {
				if (speedFromPowerDevice != null && !speedFromPowerDevice.hasSelectedCapability(SPD)) {
					enableSpeedDevice(speedFromPowerDevice, true);
				}
				if (speedFromGPSDevice != null && speedFromGPSDevice.hasSelectedCapability(SPD)) {
					enableSpeedDevice(speedFromGPSDevice, false);
				}
			} else {
				if (speedFromPowerDevice != null && speedFromPowerDevice.hasSelectedCapability(SPD)) {
					enableSpeedDevice(speedFromPowerDevice, false);
				}
			}
		} else {  // outdoor
			if (speedFromPowerDevice != null && speedFromPowerDevice.hasSelectedCapability(SPD)) {
				enableSpeedDevice(speedFromPowerDevice, false);
			}
			if (speedFromGPSDevice != null && !speedFromGPSDevice.hasSelectedCapability(SPD)) {
				enableSpeedDevice(speedFromGPSDevice, true);
			}
		}
	}

	//------------------------------------------------------------------------------
	public final void disconnectDevicesInSameCategory(android.content.Context context, Receiver.Sensor sensorType, Device doNotDisconnect) {
		// A type with no list does nothing.
		ExternalDeviceList deviceList = deviceListOfType(sensorType);
		if (deviceList != null) {
			for (ExternalDevice externalDevice : deviceList.devices()) {
				// Devices are matched with sameDevice rather than by reference, so the one being
				// connected is kept.
				if (doNotDisconnect != null && externalDevice.device().sameDevice(doNotDisconnect)) { continue; }
				disconnectFromDevice(context, externalDevice, sensorType, null);
			}
		}
	}

	//------------------------------------------------------------------------------
	public boolean isScanning() {return isScanning.get();}

	//------------------------------------------------------------------------------
	public void kick(Activity activity) {
		// A rescan needs an earlier scan; 6*60*1000 is 360000 ms. scan ignores the call if one is
		// already running.
		if (scanCount >= 1) {
			scan(activity, 6*60*1000);
		}
	}

	//---------------------------------------------------------
	public void batteryUpdate() {
		notifyListenersOnUpdate("battery update");
	}

	//------------------------------------------------------------------------------
	public void scan(android.content.Context context) {
		// Default timeout: 2*60*1000 = 120000 ms.
		scan(context, 2*60*1000);
	}

	//------------------------------------------------------------------------------
	public final void scan(android.content.Context context, long timeoutMS) {
		// A call during a scan is ignored and does not extend the timeout.
		if (isScanning()) { return; }
		this.context = context;
		// Set before the service lookup, so any further call returns at the guard above.
		isScanning.set(true);
		
		notifyListenersOnScanStarted();
		scanCount++;

		// getService calls this right away when it finds a service, so this work is done before
		// the null check below.
		getService(new GetService() {
			public void didGetService(MainService service) {
				// The device subscription is made once and reused by every later scan.
				if (scanDisposable == null) {
					scanDisposable = service.observeDeviceScan(receiverDevice -> {
						if (receiverDevice != null) {
							categorizeDevice(receiverDevice);
						}
					});
				}

				// Lists are cleared after the subscription exists and before scanning starts, so
				// every device reported in this scan lands in the fresh lists.
				resetDeviceLists();
				service.startScan();
				startScanTimer(timeoutMS);
			}
		});
		// getService stores the service whenever it finds one, so null here means no scan started.
		// The flag is rolled back and listeners get didStopScanning, though scanCount has already
		// gone up.
		if (service == null) {
			isScanning.set(false);
			notifyListenersOnScanEnded();
		}
	}
	//---------------------------------------------------------
	public final void getService(GetService callback) {
		// A cached service is used first.
		if (service != null) {
			callback.didGetService(service);
			return;
		}

		// The app is found through the context stored by scan; if no running service is found, the
		// callback never runs.
		com.velvono.xertebc.XertApp app = com.velvono.xertebc.XertApp.appRef(context).get();
		MainService running = app != null ? app.getServiceRef() : null;
		if (running != null) {
			this.service = running;
			callback.didGetService(running);
		}
	}

	//------------------------------------------------------------------------------
	public void connectToDevice(android.content.Context context, ExternalDevice externalDevice, Receiver.Sensor sensorType, Runnable startedConnecting) {

		getService(new GetService() {
			@Override
			public void didGetService(MainService service) {
				// Other devices in this device's own category are disconnected first, so one
				// device per category stays selected.
				disconnectDevicesInSameCategory(context, externalDevice.sensorType(), externalDevice.device());

				Device device = externalDevice.device();
				device.setCapability(sensorType, true);
				device.save();

				// Marked as connecting before categorizing, so the update listeners receive shows
				// that state.
				device.setConnectionState(Receiver.STATE.CONNECTING);
				// Puts the device into its lists and sends the update.
				categorizeDevice(device);

				service.updateDevice(device);
				if (startedConnecting != null) {
					// Runs after the device has been pushed to the service.
					startedConnecting.run();
				}
			}
		});
	}
	
	//------------------------------------------------------------------------------
	public void disconnectFromDevice(android.content.Context context, ExternalDevice externalDevice, Receiver.Sensor sensorType, Runnable didDisconnect) {
		getService(new GetService() {
			@Override
			public void didGetService(MainService service) {
				Device device = externalDevice.device();
				device.setCapability(sensorType, false);
				device.save();

				// A device with no selected capabilities left is forgotten, and didDisconnect runs
				// only in that case.
				if (device.selectedCapabilitiesCount() == 0) {
					device.forget();
					if (didDisconnect != null) {
						didDisconnect.run();
					}
				} else {
					device.save();
				}
				// The service gets the device in both cases.
				service.updateDevice(device);
			}
		});
	}
	
	//------------------------------------------------------------------------------
	public final ExternalDeviceList deviceListOfType(Receiver.Sensor type) {
		// Any other sensor value returns null.
		switch (type) {
			case POW: return powerDevices;
			case HRM: return heartRateDevices;
			case CAD: return cadenceDevices;
			case SPD: return speedDevices;
			case FEC: return controllableDevices;
		}
		return null;
	}
	
	//------------------------------------------------------------------------------
	public void enableSpeedFromPower(boolean enable) {
		if (speedFromPowerDevice != null) {
			enableSpeedDevice(speedFromPowerDevice, enable);
		}
	}
	
	//------------------------------------------------------------------------------
	public void enableSpeedFromGPS(boolean enable) {
		if (speedFromGPSDevice != null) {
			enableSpeedDevice(speedFromGPSDevice, enable);
		}
	}
	
	//------------------------------------------------------------------------------
	public final void enableSpeedDevice(Device device, boolean enable) {
		// Enabling always pushes the device to the service.
		if (enable) {
			device.setCapability(SPD, true);
			device.save();

			getService(new GetService() {
				public void didGetService(MainService service) {
					service.updateDevice(device);
				}
			});
		} else {
			device.setCapability(SPD, false);
			device.save();

			// Disabling pushes to the service only when no capability remains. Example: a device
			// with POW and SPD selected that loses SPD is only saved.
			if (device.selectedCapabilitiesCount() == 0) {
				device.forget();
				getService(new GetService() {
					public void didGetService(MainService service) {
						service.updateDevice(device);
					}
				});
			}
		}
	}

	//------------------------------------------------------------------------------
	public int batteryStatus(Device device) {
		// Reports 0 when there is no service.
		if (service == null) { return 0; }

		String id = device.getDeviceIdentifier();
		return service.batteryStatusForDeviceWithId(id);
	}

	//------------------------------------------------------------------------------
	public boolean isPowerConnected() { return isDeviceOfTypeConnected(powerDevices, POW); }
	public boolean isTrainerControlConnected() { return isDeviceOfTypeConnected(controllableDevices, FEC); }

	//---------------------------------------------------------
	public boolean isHeartRateConnected() {
		// isDebugSpeedFromPowerConnected always returns false, so this falls through to the real
		// check.
		if (isDebugSpeedFromPowerConnected()) { return true; }

		return isDeviceOfTypeConnected(heartRateDevices, HRM);
	}

	//---------------------------------------------------------
	public boolean isCadenceConnected() {
		if (isDebugSpeedFromPowerConnected()) { return true; }

		return isDeviceOfTypeConnected(cadenceDevices, CAD);
	}

	//---------------------------------------------------------
	public final boolean isDebugSpeedFromPowerConnected() {
		return false;
	}	

	//---------------------------------------------------------
	public final boolean isDeviceOfTypeConnected(ExternalDeviceList deviceList, Receiver.Sensor type) {
		// Counts only a device that has this capability selected and is connected; being in the
		// list is not enough.
		for (ExternalDevice externalDevice : deviceList.devices()) {
			Device device = externalDevice.device();
			if (device.hasSelectedCapability(type) && device.isConnected()) {
				return true;
			}
		}
		return false;
	}

	//---------------------------------------------------------
	public final ExternalDevice availableOrConnectedDevice(Receiver.Sensor type) {
		ExternalDevice device = null;

		ExternalDeviceList deviceList = deviceListOfType(type);
		if (deviceList != null) {
			for (ExternalDevice externalDevice : deviceList.devices()) {
				// Uses only the wrapper's connection state, without the capability check used by
				// isDeviceOfTypeConnected; returns null when nothing is connected or the type has
				// no list.
				if (externalDevice.isConnected()) {
					return externalDevice;
				}
			}
		}
		return device;
	}
}

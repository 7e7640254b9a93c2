/*
 * Tracks sensor devices found by scanning, stores their identity and chosen capabilities with
 * Realm, and decides whether each should be connected. Subclasses push a found or changed
 * DeviceImpl into devicesFound, and the pipeline built in the constructor runs onDeviceFound for
 * it. That step loads the stored record, connects a saved device that is disconnected, disconnects
 * an unsaved one that is not, and emits a detached Device copy for views. BaseDevice holds the
 * shared fields and the Realm save, forget and lookup logic, keyed by getDeviceIdentifier;
 * DeviceImpl adds parsers and a paired device, and Device is the view copy. Static members hold
 * the selected activity type.
 */
package com.velvono.xertebc.Receiver;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.velvono.libxert.ICallback;
import com.velvono.libxert.IResultCallback;
import com.velvono.xertebc.MainActivity;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.MyApplication;
import com.velvono.xertebc.ParameterType;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.pro.R;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.realm.OrderedRealmCollectionSnapshot;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Receiver {
	public Disposable scanDisposable;
	public static final String TAG = "Receiver";
	/**
	 * Stored records keep these constants by name(), and valueOf turns them back, so renaming a
	 * constant makes loading an older record throw IllegalArgumentException. sort_order lists nine
	 * of the values and leaves out ANT, BLE, STR and UNKNOWN.
	 */
	public enum Sensor {
		ANT("Ant+"),
    BLE("Bluetooth LE"),
    SPD ("Speed"),
    CAD ("Cadence"),
    POW ("Power"),
    TOR ("Torque"),
    HRM ("Heart Rate"),
    STR ("Step Count"),
    STRS ("Stride Speed"),
    STRC ("Stride Cadence"),
    STRD ("Stride Distance"),
	FEC("Trainer Control"),
    UNKNOWN ("Unknown");

		Sensor(final String text_ng) { display_string = text_ng; }
		public final String display_string;
		static public Sensor[] sort_order = new Sensor[]{ POW, CAD, SPD, HRM, TOR, STRS, STRC, STRD, FEC };
	}
	public enum STATE {
		DISCONNECTED,
		CONNECTING,
		CONNECTED;

		STATE() {}
	}

	public interface ScanCallback {
		void onScanEvent(Device device);
	}

	public interface IDevice {
		boolean isANTDevice();
		boolean isBluetoothDevice();
		boolean isFakeDevice();

		String getDeviceIdentifier();
		List<Sensor> getPotentialCapabilities();
	}

	public static abstract class BaseDevice implements IDevice {
		/**
		 * Null until setPotentialCapabilities runs, so that call must come before setCapability,
		 * hasPotentialCapability, save or canBeAssociatedDevice, which all read it.
		 */
		public ArrayList<Sensor> capabilities;
		public ArrayList<Sensor> selectedCapabilities = new ArrayList<>();
		public String display_name = "NULL";
		public String device_key = "NULL";
		public String device_type = "NULL";
		public String connection_type = "";
		public long last_rssi_update = -1;

		/**
		 * A private constructor means only classes nested in Receiver can extend BaseDevice.
		 */
		private BaseDevice() {}

		public int selectedCapabilitiesCount() { return selectedCapabilities.size(); }
		public boolean hasSelectedCapability(Sensor cap) {
			return selectedCapabilities.contains(cap);
		}
		public String displayName() { return display_name; }

		/**
		 * Copies the stored fields and the selection but not the potential capabilities, so those
		 * stay as the live device set them.
		 */
		public void updateFromRealm(final RealmDevice realm_device) {
			display_name = realm_device.realmGet$display_name();
			device_key = realm_device.realmGet$device_key();
			device_type = realm_device.realmGet$device_type();
			connection_type = realm_device.realmGet$connection_type();
			ArrayList<Sensor> sel = new ArrayList<>();
			for(String capstr : realm_device.realmGet$selected_capabilities())
				sel.add(Sensor.valueOf(capstr));
			setSelectedCapabilities(sel);
		}

		/**
		 * Throttles RSSI handling by returning true at most once per 2000 ms. Example: the first
		 * call sees -1 and returns true at t=5000; a call at t=6500 returns false; a call at
		 * t=7001 returns true, while one at exactly t=7000 still returns false.
		 */
		public synchronized boolean updateRssi(int rssi) {
			long now = System.currentTimeMillis();
			if(now > last_rssi_update + 2000) {
				last_rssi_update = now;
				return true;
			}
			return false;
		}

		public STATE state = STATE.DISCONNECTED;
		public List<Sensor> getPotentialCapabilities() {
			return capabilities;
		}
		public List<Sensor> getSelectedCapabilities() {
			return selectedCapabilities;
		}
		public synchronized void setConnectionState(STATE new_state) {
			state = new_state;
		}
		public synchronized STATE getConnectionState() { return state; }
		/**
		 * Keeps the selection a duplicate-free subset of capabilities; a sensor the device can't
		 * provide is ignored whether turning it on or off.
		 */
		public void setCapability(Sensor which, boolean onoff) {
			//if the parser does not have the capability, it cant be selected
			if(capabilities.contains(which)) {
				if(onoff) {
					if(!selectedCapabilities.contains(which)) {
						selectedCapabilities.add(which);
					}
				} else {
					if(selectedCapabilities.contains(which)) {
						selectedCapabilities.remove(which);
					}
				}
			}
		}
		public void setPotentialCapabilities(List<Sensor> new_caps) {
			capabilities = new ArrayList<>(new_caps);
		}

		public void setSelectedCapabilities(List<Sensor> sel) {
			selectedCapabilities = new ArrayList<>(sel);
		}

		public boolean hasPotentialCapability(Sensor cap) {
			return capabilities.contains(cap);
		}

		/**
		 * Opens and closes its own Realm instance and matches the stored "key" field against
		 * getDeviceIdentifier, so renaming a device makes it look unsaved.
		 */
		public boolean isSaved() {
			Realm realm = Realm.getDefaultInstance();
			RealmQuery<RealmDevice> query = realm.where(RealmDevice.class);
			query.equalTo("key", getDeviceIdentifier());
			boolean rc = query.count() > 0;
			realm.close();
			return rc;
		}

		/**
		 * In one transaction, creates the record if it is missing and then overwrites every field.
		 * Both capability lists are replaced with enum names rather than merged. The selection is
		 * also copied onto the associated record, so a paired device keeps the same selection.
		 */
		public void save() {
			synchronized (this) {
				Realm realm = Realm.getDefaultInstance();
				realm.beginTransaction();
				RealmQuery<RealmDevice> query = realm.where(RealmDevice.class);
				query.equalTo("key", getDeviceIdentifier());
				RealmDevice storedDevice = query.findFirst();
				if (storedDevice == null) {
					storedDevice = realm.createObject(RealmDevice.class, getDeviceIdentifier());
				}
				storedDevice.realmSet$device_type(device_type);
				storedDevice.realmSet$device_key(device_key);
				storedDevice.realmSet$display_name(display_name);
				storedDevice.realmSet$connection_type(connection_type);
				storedDevice.realmGet$capabilities().clear();
				storedDevice.realmGet$selected_capabilities().clear();
				for (Sensor cap : getPotentialCapabilities()) {
					storedDevice.realmGet$capabilities().add(cap.toString());
				}
				for (Sensor cap : getSelectedCapabilities()) {
					storedDevice.realmGet$selected_capabilities().add(cap.toString());
				}

				if(storedDevice.realmGet$associated_device() != null) {
					storedDevice.realmGet$associated_device().realmGet$selected_capabilities().clear();
					for (Sensor cap : getSelectedCapabilities()) {
						storedDevice.realmGet$associated_device().realmGet$selected_capabilities().add(cap.toString());
					}
				}
				realm.commitTransaction();
				realm.close();
			}
		}

		/**
		 * Deletes every record with this key together with its associated record. It loops over a
		 * snapshot because deleting from live RealmResults would shrink the collection during the
		 * loop.
		 */
		public synchronized void forget() {
			Realm realm = Realm.getDefaultInstance();
			realm.beginTransaction();
			RealmQuery<RealmDevice> query = realm.where(RealmDevice.class);
			query.equalTo("key", getDeviceIdentifier());
			RealmResults<RealmDevice> results = query.findAll();
			for (RealmDevice result : results.createSnapshot()) {
				if(result.realmGet$associated_device() != null) {
					result.realmGet$associated_device().deleteFromRealm();
				}
				result.deleteFromRealm();
			}
			realm.commitTransaction();
			realm.close();
		}

		public boolean isConnected() { return getConnectionState() == STATE.CONNECTED; }
		public boolean isDisconnected() { return getConnectionState() == STATE.DISCONNECTED; }
		public boolean isConnecting() { return getConnectionState() == STATE.CONNECTING; }

		public String getDeviceType(){ return device_type; }
		public String getConnectionType(){ return connection_type; }
		public String getDisplayName() { return display_name; }

		/**
		 * Example: an ANT device named "HRM" with key "12345" prints as "HRM", then a line break,
		 * then "    ANT: 12345".
		 */
		public String toString() {
			String s = "" + getDisplayName();
			if(isANTDevice()) {
				s += System.getProperty("line.separator") + "    ANT: " + getAntNumber();
			}
			return s;
		}

		/**
		 * Returns -1 for a device that isn't ANT and for a key that isn't numeric.
		 */
		public int getAntNumber() {
			int num = -1;
			try {
				if(isANTDevice())
					num = Integer.parseInt(device_key);
			} catch (NumberFormatException e) {
				// swallow return default
			}
			return num;
		}

		public String getMacAddress(){
			return getDeviceKey();
		}

		/**
		 * The device type strings "ANT_NUMBER", "MAC" and "FAKE" pick the transport. Fake devices
		 * are further told apart by the keys "GPS_SPEED" and "SPEED_FROM_POWER".
		 */
		public boolean isANTDevice() {
			return "ANT_NUMBER".equals(getDeviceType());
		}
		public boolean isBLEDevice() {
			return "MAC".equals(getDeviceType());
		}

		public boolean isGPSSpeedSensor() {
			return isFakeDevice() && "GPS_SPEED".equals(device_key);
		}

		public boolean isPowerBasedSpeedSensor() {
			return isFakeDevice() && "SPEED_FROM_POWER".equals(device_key);
		}

		public boolean isBluetoothDevice() {
			return "MAC".equals(getDeviceType());
		}
		public boolean isFakeDevice() {
			return "FAKE".equals(getDeviceType());
		}


		/**
		 * Only devices on the same transport can match. Bluetooth uses contains rather than
		 * equals, so the test isn't symmetric. Example: "AA:BBPower Meter" matches "AA:BBPower",
		 * but not the other way round.
		 */
		public boolean sameDevice(IDevice other_device) {
			if(other_device == null) return false;
			if(isBluetoothDevice() && other_device.isBluetoothDevice()) {
				return getDeviceIdentifier().contains(other_device.getDeviceIdentifier());
			} else if(isANTDevice() && other_device.isANTDevice()) {
				return getDeviceIdentifier().equals(other_device.getDeviceIdentifier());
			} else if(isFakeDevice() && other_device.isFakeDevice()) {
				return getDeviceIdentifier().equals(other_device.getDeviceIdentifier());
			} else {
				return false;
			}
		}

		public String getDeviceKey() {
			return device_key;
		}

		/**
		 * Key followed by display name, such as "12345" and "HRM" giving "12345HRM". This string
		 * is the Realm "key" and the mDevices lookup key, so the display name is part of a
		 * device's identity.
		 */
		@Override
		public String getDeviceIdentifier() {
			return device_key +getDisplayName();
		}

		/**
		 * Builds a detached copy for views. The capability setters copy the lists, and isSaved is
		 * computed here by a Realm query, so later changes to this device don't show in the copy.
		 */
		public Device getViewItem() {
			Device device = new Device();
			device.display_name = display_name;
			device.device_key = device_key;
			device.device_type = device_type;
			device.connection_type = connection_type;
			device.isSaved = isSaved();
			device.setConnectionState(getConnectionState());
			device.setPotentialCapabilities(getPotentialCapabilities());
			device.setSelectedCapabilities(getSelectedCapabilities());
			return device;
		}
	}

	public static abstract class DeviceImpl extends BaseDevice {
		/**
		 * Holds the parsers, and also serves as the lock for every read and change of the parser
		 * list.
		 */
		public transient final ArrayList<Parser> registered_parsers = new ArrayList<>();

		public DeviceImpl associatedDevice;

		//close and clear all parsers
		public void closeRegisteredParsers() {
			synchronized (registered_parsers) {
				for (Parser p : registered_parsers)
					p.close();
				registered_parsers.clear();
			}
		}

		public void unregister_parser(Parser parser){
			synchronized (registered_parsers) {
				registered_parsers.remove(parser);
			}
		}

		/**
		 * Allows at most one parser per concrete class. A second parser of the same class is
		 * dropped without being closed.
		 */
		public void register_parser(Parser p) {
			boolean already_registered = false;
			synchronized (registered_parsers) {
				for (Parser other : registered_parsers) {
					if(other.getClass().equals(p.getClass())) {
						already_registered = true;
						break;
					}
				}
				if(!already_registered)
					registered_parsers.add(p);
			}
		}

		/**
		 * Returns the first parser whose class is the given type or a subclass of it, or null if
		 * there is none. The cast is unchecked.
		 */
		public <T extends Parser> T get_parser(Class<T> type) {
			synchronized (registered_parsers) {
				for (Parser p : registered_parsers) {
					if(type.isAssignableFrom(p.getClass())) {
						return (T) p;
					}
				}
			}
			return null;
		}

		public boolean parserHasCapability(Sensor cap) {
			synchronized (registered_parsers) {
				for (Parser p : registered_parsers) {
					if(p.capabilities.contains(cap)) {
						return true;
					}
				}
			}
			return false;
		}

		public void parsersRemoveCapability(Sensor toremove) {
			synchronized (registered_parsers) {
				for (Parser p : registered_parsers) {
					p.removeCapability(toremove);
				}
			}
		}

		public DeviceImpl getAssociatedDevice(){ return associatedDevice; }
		/**
		 * Links both sides, so the argument must not be null. A previous partner still points back
		 * at this device.
		 */
		public void setAssociatedDevice(DeviceImpl assocDevice) {
			associatedDevice = assocDevice;
			associatedDevice.associatedDevice = this;
		}
		/**
		 * Sets the in-memory link first. The stored records are linked both ways only when both
		 * devices are already saved; otherwise the pairing lives in memory only.
		 */
		public void saveAssociatedDevice(final DeviceImpl secondary_device){
			setAssociatedDevice(secondary_device);
			Realm realm = Realm.getDefaultInstance();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					RealmQuery<RealmDevice> query_primary = realm.where(RealmDevice.class);
					query_primary.equalTo("key", getDeviceIdentifier());
					RealmDevice rd_primary = query_primary.findFirst();
					RealmQuery<RealmDevice> query_secondary = realm.where(RealmDevice.class);
					query_secondary.equalTo("key", secondary_device.getDeviceIdentifier());
					RealmDevice rd_secondary = query_secondary.findFirst();
					if(rd_primary != null && rd_secondary != null) {
						rd_primary.realmSet$associated_device(rd_secondary);
						rd_secondary.realmSet$associated_device(rd_primary);
					}
				}
			});
			realm.close();
		}
		/**
		 * Requires a different device on the same transport with the same set of potential
		 * capabilities, ignoring order and duplicates. Example: [POW, CAD] and [CAD, POW] qualify,
		 * but [POW] and [POW, CAD] don't.
		 */
		public boolean canBeAssociatedDevice(IDevice device) {
			if(device == null || sameDevice(device)) return false;
			boolean same_type =
				(isBluetoothDevice() && device.isBluetoothDevice()) ||
				(isANTDevice() && device.isANTDevice()) ||
				(isFakeDevice() && device.isFakeDevice());
			if(same_type) {
				Set<Sensor> local_caps = new HashSet<>(getPotentialCapabilities());
				Set<Sensor> other_caps = new HashSet<>(device.getPotentialCapabilities());
				return local_caps.equals(other_caps);
			} else {
				return false;
			}
		}

		/**
		 * When a record exists, it restores the stored fields and empties each parser's capability
		 * lists. When none exists, it clears the selection and closes all parsers. onDeviceFound
		 * uses the result to choose between connecting and disconnecting.
		 */
		public synchronized boolean load() {
			Realm realm = Realm.getDefaultInstance();
			RealmQuery<RealmDevice> query = realm.where(RealmDevice.class);
			query.equalTo("key", getDeviceIdentifier());
			RealmDevice realm_device = query.findFirst();
			boolean rc = false;
			if(realm_device != null) {
				rc = true;
				updateFromRealm(realm_device);
				synchronized (registered_parsers) {
					for(Parser p : registered_parsers) {
						p.capabilities.clear();
						p.unneededCapabilities.clear();
					}
				}
			} else {
				setSelectedCapabilities(new ArrayList<Sensor>());
				closeRegisteredParsers();
			}
			realm.close();
			return rc;
		}

	}

	/**
	 * The flag is set before disposing, so any onDeviceFound already running stops connecting or
	 * disconnecting devices.
	 */
	public void close(MainService ctx) {
		closing.set(true);
		scanDisposable.dispose();
  }


	/*
		Devices found and loaded
	 */
	public HashMap<String, DeviceImpl> mDevices = new HashMap<String, DeviceImpl>();
	/**
	 * Every stored record becomes a detached Device, which makes the list usable after the Realm
	 * is closed. Reading from a snapshot keeps the iteration fixed while it runs.
	 */
	public static List<Device> loadDevices(Context ctx) {
		List<Device> items = new ArrayList<>();
		Realm realm = Realm.getDefaultInstance();
		OrderedRealmCollectionSnapshot<RealmDevice> results = realm.where(RealmDevice.class).findAll().createSnapshot();
		for(RealmDevice realm_device : results) {
			Device viewItem = Device.fromRealm(realm_device);
			items.add(viewItem);
		}
		realm.close();
		return items;
	}

	/**
	 * Looks up by identifier; the unchecked cast means a wrong T fails with ClassCastException at
	 * the caller.
	 */
	public final <T extends  DeviceImpl> T getDeviceImpl(Device item) {
		return (T)mDevices.get(item.getDeviceIdentifier());
	}

	/**
	 * Returns the argument only if it is one of the known devices, which takes a linear scan of
	 * the map values.
	 */
	public final <T extends  DeviceImpl> T getDeviceImpl(DeviceImpl item) {
		if(mDevices.containsValue(item))
			return (T)item;
		else
			return null;
	}

	/**
	 * Each onNext runs the pipeline synchronously on the calling thread, so every state change
	 * below re-enters onDeviceFound and reloads from Realm.
	 */
	public PublishSubject<DeviceImpl> devicesFound = PublishSubject.create();
	public Observable<Device> deviceObservable;
	public final AtomicBoolean closing = new AtomicBoolean(false);
	/**
	 * share gives one upstream subscription for all subscribers, and the empty subscribe keeps
	 * that subscription active, so onDeviceFound runs even with no view listening. An exception
	 * from onDeviceFound ends the pipeline, and devices pushed later aren't processed.
	 */
	public Receiver(final MainService ctx) {
		deviceObservable = devicesFound
		.doOnError(new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Throwable {
				String message = "#test devicesFound error: " + Log.getStackTraceString(throwable);
				throw throwable;
			}
		})
		.map(new Function<DeviceImpl, Device>() {
			@Override
			public Device apply(DeviceImpl device_impl) throws Throwable {
				return Receiver.this.onDeviceFound(ctx, device_impl);
			}
		})
		.filter(new Predicate<Device>() {
			@Override
			public boolean test(Device device) throws Throwable {
				// Drops null views; this class's onDeviceFound never returns null, but an override
				// may.
				return device != null;
			}
		})
		.share();
		scanDisposable = deviceObservable.subscribe();
	}

	/**
	 * Reconciles the connection with the stored record. A saved, disconnected device is connected,
	 * and an unsaved device that is connecting or connected is disconnected. Every other case is
	 * left alone, and nothing changes while closing.
	 */
	public Device onDeviceFound(final MainService ctx, DeviceImpl device_impl) {
		boolean already_saved = device_impl.load();
		if(!closing.get()) {
			if(device_impl.isDisconnected() && already_saved) {
				connect(ctx, device_impl);
			} else if(!device_impl.isDisconnected() && !already_saved) {
				disconnect(ctx, device_impl);
			}
		}
		Device item = device_impl.getViewItem();
		return item;
	}

	/*
		Device connection and status
	 */
	public abstract void connect(MainService ctx, DeviceImpl device);
	public abstract void disconnect(MainService ctx, DeviceImpl device);
	public abstract void startScan(MainService ctx);
	public abstract void stopScan();
	
	public void setDeviceConnecting(final MainService ctx, DeviceImpl device_impl) {
		device_impl.setConnectionState(STATE.CONNECTING);
		devicesFound.onNext(device_impl);
	}

	/**
	 * The notification is posted for every device type, but fake devices return before
	 * didConnectDevice. The null check on ctx guards only that last call.
	 */
	public void setDeviceConnected(final MainService ctx, final DeviceImpl device_impl) {
		device_impl.setConnectionState(STATE.CONNECTED);
		devicesFound.onNext(device_impl);
		String bleANT = "";
		MainActivity.postNotification(ctx, "Connected " + device_impl.toString());
		if(device_impl.isANTDevice()) {
			bleANT = "(ANT+)";
		} else if(device_impl.isBluetoothDevice()) {
			bleANT = "(Bluetooth)";
		} else {
			return;
		}
		if(ctx != null) {
			ctx.didConnectDevice(device_impl.getViewItem(), "Connected " + device_impl + " " + bleANT);
		}
	}

	/**
	 * Notifies only on a real change from connected, so a failed connection attempt posts no
	 * message.
	 */
	public void setDeviceDisconnected(final MainService ctx, DeviceImpl device_impl) {
		if(device_impl.isConnected()) {
			MainActivity.postNotification(ctx, "Disconnected " + device_impl.toString());
		}
		device_impl.setConnectionState(STATE.DISCONNECTED);
		devicesFound.onNext(device_impl);
	}

	public void updateDevice(MainService ctx, Device update_device) {
		DeviceImpl device_impl = getDeviceImpl(update_device);
		if(device_impl != null) {
			updateDevice(device_impl);
		}
	}

	/**
	 * Also republishes the partner, so both sides of a pair are reconciled and refreshed together.
	 */
	public void updateDevice(DeviceImpl device_impl) {
		if(device_impl != null) {
			devicesFound.onNext(device_impl);
			DeviceImpl associated = device_impl.getAssociatedDevice();
			if(associated != null) {
				devicesFound.onNext(associated);
			}
		}
	}

	/**
	 * ctx must not be null, since it is dereferenced directly.
	 */
	public void didUpdateBatteryStatus(int batteryPct, DeviceImpl device, MainService ctx) {
		ctx.postBatteryMessage(batteryPct, device);
	}

	/**
	 * Hands each known device to the callback as a detached snapshot, not the live object.
	 */
	public final void getAvailableDevices(ScanCallback cb) {
		for(DeviceImpl impl : mDevices.values()) {
			cb.onScanEvent(impl.getViewItem());
		}
	}

	/**
	 * A detached view copy. isSaved is a cached flag instead of a Realm query, and save and forget
	 * set it before writing.
	 */
	public static class Device extends BaseDevice{
		public boolean isSaved = false;

		public Device() { super(); }

		public static Device fromRealm(RealmDevice realm_device) {
			Device dev = new Device();
			dev.display_name = realm_device.realmGet$display_name();
			dev.device_key = realm_device.realmGet$device_key();
			dev.device_type = realm_device.realmGet$device_type();
			dev.connection_type = realm_device.realmGet$connection_type();
			ArrayList<Sensor> sensors = new ArrayList<>();
			for(String sensor : realm_device.realmGet$capabilities()) {
				sensors.add(Sensor.valueOf(sensor));
			}
			dev.setPotentialCapabilities(sensors);
			ArrayList<Sensor> sel = new ArrayList<>();
			for(String sensor : realm_device.realmGet$selected_capabilities()) {
				sel.add(Sensor.valueOf(sensor));
			}
			dev.setSelectedCapabilities(sel);
			return dev;
		}

		/**
		 * Returns false when the app or its service is no longer available.
		 */
		public boolean canBeDualSidedPowermeter(Context ctx) {
			com.velvono.xertebc.XertApp app = com.velvono.xertebc.XertApp.appRef(ctx).get();
			MainService svc = app != null ? app.getServiceRef() : null;
			return svc != null && svc.isDeviceDualSidedPowermeter(Device.this);
		}

		@Override
		public synchronized void forget() {
			this.isSaved = false;
			super.forget();
		}

		@Override
		public synchronized void save() {
			this.isSaved = true;
			super.save();
		}

		@Override
		public boolean isSaved() {
			return isSaved;
		}

	}

	/**
	 * Uses the parameter's integer value as an index. Example: value 1 gives "RUNNING".
	 */
	public static String getPrimaryActivityType() {
		return defaultActivityTypes[activityType.intValue()];
	}

	public enum ACTIVITY_TYPE {
		CYCLING, RUNNING, SWIMMING;

	}
  /**
   * Kept in enum order, so an index here equals the constant's ordinal; updateActivityType and
   * getPrimaryActivityType rely on that.
   */
  public static final String[] defaultActivityTypes = {
			ACTIVITY_TYPE.CYCLING.name(),
			ACTIVITY_TYPE.RUNNING.name(),
			ACTIVITY_TYPE.SWIMMING.name()};
  /**
   * An options parameter ranging from 0 to the last index in steps of 1, with CYCLING's ordinal
   * (0) as the default.
   */
  public static ParameterType activityType =
			new ParameterType(
					"Options", // Type
					ACTIVITY_TYPE.CYCLING.ordinal(), // default
					0.0, // lo
					(double)defaultActivityTypes.length-1, //hi
					1.0, //step
					"Activity Type", // name
					"", // units
					defaultActivityTypes, // optStrs
					new double[]{0,1,2},
					1);
  /**
   * The string must match a constant name exactly, or valueOf throws IllegalArgumentException.
   */
  public static void updateActivityType(String type) {
		ACTIVITY_TYPE at = ACTIVITY_TYPE.valueOf(type);
		activityType.setValue(at.ordinal());
	}

  public static ArrayAdapter<String> getActivityTypeSelectionArrayAdapter(
				Context context,
				int android_layout_simple_spinner_item,
				int android_layout_simple_spinner_dropdown_item ) {
    // Despite its name, the last parameter is the id of the row's TextView (R.id.text1 from
    // MainActivity), which spinner_popup_layout shares for the dropdown rows.
    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
        context,
				android_layout_simple_spinner_item,
				android_layout_simple_spinner_dropdown_item,
        defaultActivityTypes );
    // The entries are the raw enum names; only the drop-down rows use the popup layout.
    arrayAdapter.setDropDownViewResource(R.layout.spinner_popup_layout);
    return arrayAdapter;
  }

	/**
	 * The notification is posted right after the request rather than in the callback, so it
	 * doesn't wait for endActivity.
	 */
	public static void finalizeWithProgressBar(Context context) {
		MyApplication.request(context, new ICallback<MyApplication>() {
			@Override
			public void onResult(Exception e, MyApplication myApplication) {
				myApplication.endActivity();
			}
		});
		MainActivity.postNotification(context, "Session saved.", Util.resolveColor(context, R.color.flatGreen));
	}
}

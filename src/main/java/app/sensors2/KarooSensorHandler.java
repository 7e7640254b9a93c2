/*
 * Connects to the Karoo system service through a ConnectionSource event bus, but only on
 * Hammerhead hardware; on other hardware the bus stays null. On Hammerhead hardware the
 * constructor adds one consumer per data stream: saved devices, power, pedal balance, cadence,
 * heart rate, speed, elevation correction, location, distance and radar. Each consumer gets its
 * own UUID key and handler, and every id that comes back is kept in pendingIds. stop releases and
 * detaches the extension, disconnects, and then removes those ids. Location is served from the
 * inherited lastLocation cache, which start republishes and currentLocation returns.
 */
package app.sensors2;

import android.content.Intent;
import android.location.Location;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.R;
import com.velvono.xertebc.Utils.IntentWithAction;

import j$.util.Map$_EL;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.UUID;

import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import app.callbacks.ServiceCallback;
import app.functions.IndexedAction;
import app.ride.data.DistanceTracker;
import app.tasks.ElevationTracker;
import app.tasks.SortOrder;
import app.util.AppUtils;
import app.util2.PermissionHelper;
import app.workout.DeviceVisitor;
import karoo.ConnectionSource;
import karoo.events.ActiveProfileEvent;
import karoo.events.ActiveProfileParams;
import karoo.events.BikesEvent;
import karoo.events.BikesParams;
import karoo.events.DetachRequest;
import karoo.events.DeviceInfoEvent;
import karoo.events.DeviceInfoParams;
import karoo.events.LapEvent;
import karoo.events.LapParams;
import karoo.events.LocationEvent;
import karoo.events.LocationParams;
import karoo.events.MapZoomEvent;
import karoo.events.MapZoomParams;
import karoo.events.NavigationEvent;
import karoo.events.NavigationParams;
import karoo.events.PayloadValue;
import karoo.events.PoiEvent;
import karoo.events.PoiParams;
import karoo.events.ReleaseRequest;
import karoo.events.RideStateEvent;
import karoo.events.RideStateParams;
import karoo.events.SavedDevicesEvent;
import karoo.events.SavedDevicesParams;
import karoo.events.SerializablePayload;
import karoo.events.UserProfileEvent;
import karoo.events.UserProfileParams;
import singleton.StringResources;

/**
 * Sensor and location source backed by the Karoo system service.
 */
@SuppressWarnings("unchecked")
public final class KarooSensorHandler extends GpsLocationSource {

	
	/**
	 * Final, yet set on both branches of the constructor: a live connection on Hammerhead
	 * hardware, null otherwise, which is why stop checks it.
	 */
	public final ConnectionSource eventBus;
	/**
	 * Holds the consumer ids returned by addConsumer; stop removes each one from the bus and then
	 * empties the list.
	 */
	public final ArrayList pendingIds = new ArrayList();
	/**
	 * Sent in both the release and the detach requests that stop dispatches.
	 */
	public final String extensionId = "xert-ebc-karoo-ext";
	/**
	 * Held weakly so this handler does not keep the service alive; checkGpsReady skips its
	 * broadcast once the reference is cleared.
	 */
	public final WeakReference serviceRef;
	
	
	
	public KarooSensorHandler(MainService service) {
		
		super(service);
		
		serviceRef = new WeakReference(service);
		
		// The same holder is passed to both the speed-stream handler and the location handler.
		Ref.DoubleRef previousSpeed = new Ref.DoubleRef();

		if (PermissionHelper.isHammerhead()) {

			// Distance is reset and the device location entry is seeded at zero before any
			// distance stream is registered.
			DistanceTracker.resetDistance();
			
			// Register the device location ID with a distance of zero
			DistanceTracker.getInstance().updateDistance(BigDecimal.ZERO, "DEVICE_LOCATION_ID");

			// Initialize the event bus. We release this in stop()
			eventBus = new ConnectionSource(service);

			// The bus is connected before any stream consumer below is added.
			eventBus.connect(new SensorEventHandler(this, 0));

			ServiceCallback callbackMethod = new ServiceCallback(this, 2, service);
			
			// Resolves to SavedDevicesParams.INSTANCE; an event type outside typeToDataObject's
			// list would throw IllegalArgumentException here, during construction.
			SerializablePayload dataObjEnum = typeToDataObject(Reflection.getOrCreateKotlinClass(SavedDevicesEvent.class));

			// Local alias of the field just assigned; it shadows the field for the rest of this
			// block.
			ConnectionSource eventBus = this.eventBus;

			// One random key is shared by the continuation, the executor task and the
			// registration, so all three refer to the same consumer.
			String key1 = UUID.randomUUID().toString();

			ContinuationCallback continuation = new ContinuationCallback(eventBus, 2, key1);
			ExecutorTask task = new ExecutorTask(eventBus, key1, 5);

			CallbackBundleListener listener = new CallbackBundleListener(callbackMethod, continuation, task, 8);

			// Only ids recorded here are removed in stop.
			addPendingId(eventBus.addConsumer(
					new DataStreamRegistration(key1, dataObjEnum, eventBus, listener, 8)
			));



			// add a data listener for the TYPE_POWER_ID data type -- the callback is associated with this listener
			String extensionPayload = "TYPE_POWER_ID";
			PayloadValue dateType = new PayloadValue(extensionPayload);

			SensorEventHandler callback = new SensorEventHandler(this, 2);

			String key2 = UUID.randomUUID().toString();

			ContinuationCallback continuation2 = new ContinuationCallback(eventBus, 8, key2);
			ExecutorTask task2 = new ExecutorTask(eventBus, key2, 9);

			CallbackBundleListener listener2 = new CallbackBundleListener(callback, continuation2, task2, 9);

			addPendingId(eventBus.addConsumer(
					new DataStreamRegistration(key2, dateType, eventBus, listener2, 9)
			));



			// add a data listener for the TYPE_10S_AVERAGE_PEDAL_POWER_BALANCE_ID data type -- the callback is associated with this listener
			String extensionPayload3 = "TYPE_10S_AVERAGE_PEDAL_POWER_BALANCE_ID";
			PayloadValue dateType3 = new PayloadValue(extensionPayload3);

			SensorEventHandler callback3 = new SensorEventHandler(this, 3);

			String key3 = UUID.randomUUID().toString();

			ContinuationCallback continuation3 = new ContinuationCallback(eventBus, 9, key3);
			ExecutorTask task3 = new ExecutorTask(eventBus, key3, 0);

			CallbackBundleListener listener3 = new CallbackBundleListener(callback3, continuation3, task3, 0);

			addPendingId(eventBus.addConsumer(
					new DataStreamRegistration(key3, dateType3, eventBus, listener3, 0)
			));



			// add a data listener for the TYPE_CADENCE_ID data type -- the callback is associated with this listener
			String extensionPayload4 = "TYPE_CADENCE_ID";
			PayloadValue dateType4 = new PayloadValue(extensionPayload4);

			SensorEventHandler callback4 = new SensorEventHandler(this, 4);

			String key4 = UUID.randomUUID().toString();

			ContinuationCallback continuation4 = new ContinuationCallback(eventBus, 0, key4);
			ExecutorTask task4 = new ExecutorTask(eventBus, key4, 1);

			CallbackBundleListener listener4 = new CallbackBundleListener(callback4, continuation4, task4, 1);

			addPendingId(eventBus.addConsumer(
					new DataStreamRegistration(key4, dateType4, eventBus, listener4, 1)
			));



			// add a data listener for the TYPE_HEART_RATE_ID data type -- the callback is associated with this listener
			String extensionPayload5 = "TYPE_HEART_RATE_ID";
			PayloadValue dateType5 = new PayloadValue(extensionPayload5);

			SensorEventHandler callback5 = new SensorEventHandler(this, 5);

			String key5 = UUID.randomUUID().toString();

			ContinuationCallback continuation5 = new ContinuationCallback(eventBus, 1, key5);
			ExecutorTask task5 = new ExecutorTask(eventBus, key5, 2);

			CallbackBundleListener listener5 = new CallbackBundleListener(callback5, continuation5, task5, 2);

			addPendingId(eventBus.addConsumer(
					new DataStreamRegistration(key5, dateType5, eventBus, listener5, 2)
			));



			// add a data listener for the TYPE_SPEED_ID data type -- the callback is associated with this listener
			String extensionPayload6 = "TYPE_SPEED_ID";
			PayloadValue dateType6 = new PayloadValue(extensionPayload6);

			// Built with the same previousSpeed holder as callback8, the location handler, but
			// with tag 2 instead of 1.
			SpeedEventHandler callback6 = new SpeedEventHandler(this, previousSpeed, 2);

			String key6 = UUID.randomUUID().toString();

			ContinuationCallback continuation6 = new ContinuationCallback(eventBus, 3, key6);
			ExecutorTask task6 = new ExecutorTask(eventBus, key6, 3);

			CallbackBundleListener listener6 = new CallbackBundleListener(callback6, continuation6, task6, 3);

			addPendingId(eventBus.addConsumer(
					new DataStreamRegistration(key6, dateType6, eventBus, listener6, 3)
			));



			// add a data listener for the TYPE_PRESSURE_ELEVATION_CORRECTION_ID data type -- the callback is associated with this listener
			Ref.DoubleRef elevationCorrection = new Ref.DoubleRef();
			// Starts at -1000.0; the barometer source and the handler at previousSpeed1 are given
			// this same holder.
			elevationCorrection.element = -1000.0;
			ElevationTracker elevationTracker = ElevationTracker.getInstance();
			BarometerSensor barometer = new BarometerSensor(elevationCorrection);
			ArrayList sources = elevationTracker.sources;
			sources.add(barometer);
			// Re-sorts the shared elevation source list after the add, so the barometer takes its
			// SortOrder(0) position instead of staying last.
			Collections.sort(sources, new SortOrder(0));

			String extensionPayload7 = "TYPE_PRESSURE_ELEVATION_CORRECTION_ID";
			PayloadValue dateType7 = new PayloadValue(extensionPayload7);

			SpeedEventHandler previousSpeed1 = new SpeedEventHandler(elevationCorrection, this);

			String key7 = UUID.randomUUID().toString();

			ContinuationCallback continuation7 = new ContinuationCallback(eventBus, 4, key7);
			ExecutorTask task7 = new ExecutorTask(eventBus, key7, 4);

			CallbackBundleListener listener7 = new CallbackBundleListener(previousSpeed1, continuation7, task7, 4);

			addPendingId(eventBus.addConsumer(
					new DataStreamRegistration(key7, dateType7, eventBus, listener7, 4)
			));



			SpeedEventHandler callback8 = new SpeedEventHandler(this, previousSpeed, 1);

			// typeToDataObject yields LocationParams.INSTANCE for this stream.
			SerializablePayload locationParams = typeToDataObject(Reflection.getOrCreateKotlinClass(LocationEvent.class));

			ConnectionSource who = eventBus;

			String key8 = UUID.randomUUID().toString();
			ContinuationCallback continuation8 = new ContinuationCallback(who, 5, key8);
			ExecutorTask task8 = new ExecutorTask(who, key8, 6);
			CallbackBundleListener listener8 = new CallbackBundleListener(callback8, continuation8, task8, 5);

			addPendingId(who.addConsumer(
					new DataStreamRegistration(key8, locationParams, who, listener8, 5)
			));



			// This is the same reference who already holds, because the field is final and was set
			// above.
			who = this.eventBus;

			// add a data listener for the TYPE_DISTANCE_ID data type -- the callback is associated with this listener
			PayloadValue distanceDateType = new PayloadValue("TYPE_DISTANCE_ID");

			IndexedAction onDistanceUpdate = new IndexedAction(6);

			// key8, continuation8, task8 and listener8 are reused for the distance and radar
			// registrations, each time with a fresh UUID so the keys stay distinct.
			key8 = UUID.randomUUID().toString();

			continuation8 = new ContinuationCallback(who, 6, key8);
			task8 = new ExecutorTask(who, key8, 7);

			listener8 = new CallbackBundleListener(onDistanceUpdate, continuation8, task8, 6);

			addPendingId(who.addConsumer(
					new DataStreamRegistration(key8, distanceDateType, who, listener8, 6)
			));



			who = this.eventBus;

			// add a data type listener for TYPE_RADAR_ID with a callback that is associated with this listener
			String radarExtPayload = "TYPE_RADAR_ID";
			PayloadValue radarDateType = new PayloadValue(radarExtPayload);

			SensorEventHandler radarCallback = new SensorEventHandler(this, 1);

			key8 = UUID.randomUUID().toString();

			continuation8 = new ContinuationCallback(who, 7, key8);
			task8 = new ExecutorTask(who, key8, 8);

			listener8 = new CallbackBundleListener(radarCallback, continuation8, task8, 7);

			addPendingId(who.addConsumer(
					new DataStreamRegistration(key8, radarDateType, who, listener8, 7)
			));
		}
		else eventBus = null;
	}



	// Default event parameters for the given Karoo event type
	private static SerializablePayload typeToDataObject(KClass type) {

		// Compares the KClass with equals against each known event class in turn and returns that
		// type's shared params instance; for example, LocationEvent gives LocationParams.INSTANCE.
		// DeviceInfoEvent is checked last, and any other type throws IllegalArgumentException
		// naming it.
		SerializablePayload params;

		if (type.equals(Reflection.getOrCreateKotlinClass(RideStateEvent.class))) {
			params = RideStateParams.INSTANCE;
		} else if (type.equals(Reflection.getOrCreateKotlinClass(LapEvent.class))) {
			params = LapParams.INSTANCE;
		} else if (type.equals(Reflection.getOrCreateKotlinClass(UserProfileEvent.class))) {
			params = UserProfileParams.INSTANCE;
		} else if (type.equals(Reflection.getOrCreateKotlinClass(LocationEvent.class))) {
			params = LocationParams.INSTANCE;
		} else if (type.equals(Reflection.getOrCreateKotlinClass(NavigationEvent.class))) {
			params = NavigationParams.INSTANCE;
		} else if (type.equals(Reflection.getOrCreateKotlinClass(MapZoomEvent.class))) {
			params = MapZoomParams.INSTANCE;
		} else if (type.equals(Reflection.getOrCreateKotlinClass(PoiEvent.class))) {
			params = PoiParams.INSTANCE;
		} else if (type.equals(Reflection.getOrCreateKotlinClass(SavedDevicesEvent.class))) {
			params = SavedDevicesParams.INSTANCE;
		} else if (type.equals(Reflection.getOrCreateKotlinClass(BikesEvent.class))) {
			params = BikesParams.INSTANCE;
		} else if (type.equals(Reflection.getOrCreateKotlinClass(ActiveProfileEvent.class))) {
			params = ActiveProfileParams.INSTANCE;
		} else {
			if (!type.equals(Reflection.getOrCreateKotlinClass(DeviceInfoEvent.class))) {
				throw new IllegalArgumentException("No default KarooEventParams for " + type);
			}
			params = DeviceInfoParams.INSTANCE;
		}

		return params;
	}



	@Override
	public final void start(MainService service) {

		// The source is marked started before anything else; a cached lastLocation is published at
		// once, and gpsEnabled is broadcast only if the service in contextRef is still reachable.
		started = true;

		Location gpsLoc = lastLocation;

		if (gpsLoc != null) publishLocation(gpsLoc);

		MainService mainService = (MainService) contextRef.get();

		if (mainService != null) mainService.sendBroadcast(IntentWithAction.withAction("gpsEnabled"));
	}


	@Override
	public final void activateSimulatedSpeed(MainService service) {

		super.activateSimulatedSpeed(service);

		// Holds the device map's monitor for the whole visit, so code that synchronizes on the
		// same map cannot change it mid-iteration; each entry goes to a DeviceVisitor tagged 2
		// through BiConsumerAdapter.
		synchronized (getMDevices()) {

			DeviceVisitor eachDeviceMethod = new DeviceVisitor(2, this);
			Map$_EL.forEach(getMDevices(), new BiConsumerAdapter(eachDeviceMethod));
		}
	}



	public final void addPendingId(String pendingId) {
		pendingIds.add(pendingId);
	}



	@Override
	public final Location currentLocation() {
		return lastLocation;
	}



	@Override
	public final void checkGpsReady(Location loc) {

		// Once hasFix is true this does nothing. hasFix is set only after the broadcast is sent,
		// so when the feature is enabled or the service is gone, a later call tries again.
		if (!hasFix && !AppUtils.isFeatureEnabled()) {

			MainService mainService = (MainService) serviceRef.get();

			if (mainService != null) {

				Intent intent = IntentWithAction.withAction("gpsReady");
				String text = StringResources.getString(R.string.display_desc_connect);
				intent.putExtra("notificationText", text);
				mainService.sendBroadcast(intent);
				hasFix = true;
			}
		}
	}



	/**
	 * A null or unknown key returns null. On a hit, lastUpdated is refreshed and the state is read
	 * before and after, so onDeviceChanged fires only when the refresh changes getState.
	 */
	public final Workout findDevice(String payload) {

		Workout sourceDevice = null;

		if (payload != null) {
			
			sourceDevice = getMDevices().get(payload);

			if (sourceDevice != null) {

				int prevDataSources = sourceDevice.getState();
				sourceDevice.lastUpdated = System.currentTimeMillis();
				if (prevDataSources != sourceDevice.getState()) getDeviceListener().onDeviceChanged(sourceDevice);
			}
		}

		return sourceDevice;
	}



	@Override
	public final void stop(MainService service) {

		// The superclass stop always runs first, even when there is no event bus.
		super.stop(service);

		if (eventBus != null) {

			String extensionPayload3 = extensionId;
			// Release and then detach with the extension id, then disconnect, all before the
			// stored consumer ids are removed one by one.
			eventBus.dispatch(new ReleaseRequest(extensionPayload3));
			eventBus.dispatch(new DetachRequest(extensionPayload3));
			eventBus.disconnect();

			for (Iterator iterator = pendingIds.iterator(); iterator.hasNext();) {

				eventBus.removeConsumer((String)iterator.next());
			}

			// Emptying the list means a later stop has no ids left to remove.
			pendingIds.clear();
		}
	}



	@Override
	public final void d(MainService service, Workout sourceDevice) {

		// A null device is ignored. A supported device is added by the superclass, while an
		// unsupported one has its components released and is not added.
		if (sourceDevice == null) return;

		// Unsupported devices are released instead of added
		if (sourceDevice.isSupported()) {

			// Call super-function to add the data source
			super.d(service, sourceDevice);

		} else sourceDevice.releaseComponents();
	}



	/**
	 * Empty override, so the superclass behaviour for this call never runs.
	 */
	@Override
	public final void g(MainService service, Workout sourceDevice) {
		// Nothing to do here
	}
}

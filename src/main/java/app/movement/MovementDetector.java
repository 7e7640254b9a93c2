package app.movement;

import state.AppStateHolder;

import app.session.Session;
import app.session.SessionManager;

import app.dispatch.LocationPairListener;
import app.events.ChangeListener;
import app.tasks3.TaskDispatcher;
import app.ui2.ServiceTask;
import app.ui2.StateListener;
import app.util.AppUtils;
import app.util2.ObjectRingBuffer;
import app.util2.PermissionHelper;

import user.UserSession;

import android.location.Location;
import android.os.Build;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.XertApp;
import com.velvono.xertebc.location.LocationService;

import app.logging.Logger2;

import app.location.AccuracyEstimator;

/**
 * GPS-based movement detector, fed by location updates.
 */

public final class MovementDetector implements MovementSource, LocationPairListener, ChangeListener, StateListener {
	public MovementMonitor		monitor;
	public ObjectRingBuffer	locations;
	public ObjectRingBuffer	speeds;
	public ObjectRingBuffer	recentSpeeds;
	public boolean				pending;
	public Location				currentLocation;
	public Location				fixLocation;
	public boolean				serviceStarted;
	public boolean				notified;

	// record the latest location pair
	@Override
	public void onLocationPair(Location current, Location fix, String mode, int seconds) {
		// Both fields are set together under the same lock that refresh and evaluateMovement take.
		synchronized (this) {
			currentLocation = current;
			fixLocation = fix;
		}
	}

	// clear history and start accumulating again
	public void resetDetection(String text) {
		// Returns to accumulating: both buffers are emptied and pending is true, so isMoving
		// reports true until a full window says otherwise. notified is set only when there is a
		// monitor to tell.
		Logger2.log();
		locations.clear();
		speeds.clear();
		pending = true;
		if (monitor != null) {
			monitor.updateMovementState();
			notified = true;
		}
	}

	@Override
	public boolean isSupported() {
		return true;
	}

	@Override
	public boolean isMoving() {
		// While the feature flag is on, this source never reports moving, whatever pending holds.
		if (AppUtils.isFeatureEnabled())
			return false;
		return pending;
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
		// Removes both listeners added in startDetection. Clearing monitor means later decisions
		// are no longer passed on.
		AppStateHolder.getInstance().removeListener(this);
		app.ui2.SessionManager.getInstance().removeListener(this);
		TaskDispatcher.runLater(this, false);
		monitor = null;
	}

	@Override
	public float getWeight() {
		// 0.6 equals the monitor's threshold, so this source alone can mark the user moving.
		return 0.6f;
	}

	/**
	 * Evaluates the buffered location and speed samples. Once the buffer is full, the data is evaluated and the
	 * state may change.
	 */

	public void evaluateMovement() {
		if (app.ui2.SessionManager.getInstance().state == 0)
			return;
		// Nothing to evaluate until at least one location has arrived.
		if (currentLocation == null && fixLocation == null)
			return;
		boolean inhibitDetection = AppUtils.isFeatureEnabled();
		if (inhibitDetection) {
			SessionManager.getInstance();
			Session phase = SessionManager.getInstance().getCurrentSession();
			// Group sessions keep normal detection even while the feature flag is on.
			if (phase != null && phase.isGroupSession()) {
				inhibitDetection = false;
			}
		}
		if (inhibitDetection) {
			// special users get an automatic start
			if (UserSession.getInstance().specialUser) {
				// if at least 30 seconds since the app started, we can do auto start here
				if (XertApp.getAppUptime() >= 30 && !serviceStarted) {
					float avgRecentSpeed = 0;
					// Below 20 samples the average stays 0, so auto start waits for a full
					// recentSpeeds buffer.
					if (recentSpeeds.size >= 20) {
						for (int i = 0, len = recentSpeeds.size; i < len; ++i) {
							avgRecentSpeed += (Float) recentSpeeds.get(i);
						}
						avgRecentSpeed /= recentSpeeds.size;
					}
					else
					{
						avgRecentSpeed = 0;
					}
					// 4.1667 m/s is 15 km/h (15 / 3.6).
					if (avgRecentSpeed >= 4.1667f) { // meters per second
						// Set before the service lookup, so auto start is tried once per detector
						// even when no service instance exists.
						serviceStarted = true;
						MainService srv = MainService.getInstance();
						if (srv != null) {
							PermissionHelper.runOnMainThread(new ServiceTask(srv, 0));
							Logger2.log();
						}
					}
				}
			}
			return;
		}
		// enough location samples? if we have only partial data. is it good enough to shortcut
		// being stopped?
		synchronized (this) {
			int len = locations.size;
			// 5 is the capacity startDetection gives locations, so full evaluation waits for a
			// full window.
			boolean haveFullSamples = len == 5;
			if (haveFullSamples) {
				float totalDistance = 0;
				float totalSpeed = 0;
				int speedCalCount = 0;
				float strikes = 0;
				for (int i = 1; i < len; ++i) {
					// Sums the four distances between five consecutive fixes.
					totalDistance += ((Location) locations.get(i - 1)).distanceTo((Location) locations.get(i));
					float speed = (Float) speeds.get(i);
					// Index 0 is skipped to match the four distance pairs. -1 means no reading;
					// other negative values count as 0.
					if (speed != -1) {
						if (speed < 0)
							speed = 0;
						totalSpeed += speed;
						if (speed < 0.2778f) // 1 km/h
							speedCalCount++;
					}
				}
				// Divides by len (5) while at most four speeds are summed. Four speeds of 1.0 give
				// 0.8.
				float avgSpeed = totalSpeed / len;
				// check last two speeds, for short circuit restart
				float latestSpeed = -1;
				float prevSpeed = -1;
				// The last two speeds are used only by the restart check; -1 means not available.
				if (speeds.size > 1) {
					latestSpeed = (Float) speeds.get(speeds.size - 1);
					prevSpeed = (Float) speeds.get(speeds.size - 2);
				}

				if (pending) {
					// currently accumulating, trying to decide if we should stop
					String reason = "";
					// Stop scoring: distance under 3 m alone (0.7) reaches the 0.7 threshold.
					// Without it, a low average (0.35) and all four speeds under 1 km/h (0.35)
					// must both hold.
					if (totalDistance < 3) {
						reason += "dist=" + totalDistance;
						strikes += 0.7f;
					}
					if (avgSpeed < 0.2778f) {
						reason += ",avgspeed=" + avgSpeed;
						strikes += 0.35f;
					}
					if (speedCalCount == 4) // 4 speed samples are below threshold
						strikes += 0.35f;
					if (strikes >= 0.7) {
						Logger2.log();
						pending = false;
						locations.clear();
						speeds.clear();
						if (monitor != null) {
							monitor.updateMovementState();
							notified = true;
						}
					}
					else if (UserSession.getInstance().isInternalUser()) {
						Logger2.log();
					}
				}
				else {
					// currently not stopped. check for criteria to start moving again
					if (totalDistance > 7) {
						strikes += 0.5f;
					}
					if (latestSpeed != -1 && prevSpeed != -1) {
						if (latestSpeed >= 0.8333f && prevSpeed >= 0.8333f)
							strikes += 0.5f;
					}
					
					if (strikes > 0.6f) {
						resetDetection(null);
					}
				}
				// Tells the monitor once about a stopped state it has not yet been told of.
				if (haveFullSamples && !pending && !notified) {
					// we are done accumulating, but haven't been notified. do it now
					if (monitor != null) {
						monitor.updateMovementState();
						notified = true;
					}
				}

			}
			else if (!pending && len > 1)
			{
				float lastspeed = -1;
				if (speeds.size > 0) {
					lastspeed = (Float) speeds.last();
				}
				if (lastspeed > 0.8333f) // short-circuit and reset
					resetDetection("short circuit spd = " + lastspeed);
			}
		}
	}

	/**
	 * Called when the phase manager's state changes. This lets us clear event history when re-joining.
	 */

	@Override
	public void onStateChanged(int oldState, int state) {
		if (AppUtils.isFeatureEnabled())
			return;
		synchronized (this) {
			if (state == 1) {
				// clear history and start accumulating again
				resetDetection(null);
			}
			else if (state == 0) {
				// phase logged out. terminate detection
				pending = false;
				locations.clear();
				speeds.clear();
			}
			else if (state == 1 && oldState == 0) {
				pending = true;
				locations.clear();
				speeds.clear();
			}
		}

	}

	public void addSpeedSample(float speed, Location location) {
		// Samples are kept only while the feature flag is on, the same flag under which
		// evaluateMovement auto starts from recentSpeeds.
		if (!AppUtils.isFeatureEnabled())
			return;
		boolean goodAccuracy;
		if (location == null) {
			goodAccuracy = false;
		}
		else {
			// Created on first use. API 26 and up get AccuracyEstimator; older devices get
			// LegacyLocationFilter, which never rates a fix good, so the accuracy cut below is
			// skipped there.
			if (AccuracyEstimator.instance == null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
					AccuracyEstimator.instance = new AccuracyEstimator(8);
				else
					AccuracyEstimator.instance = new LegacyLocationFilter(8);
			}
			goodAccuracy = AccuracyEstimator.instance.isGoodOrBetterAccuracy(location);
		}
		if (goodAccuracy) {
			if (AccuracyEstimator.instance == null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
					AccuracyEstimator.instance = new AccuracyEstimator(8);
				else
					AccuracyEstimator.instance = new LegacyLocationFilter(8);
			}
			double accuracy = AccuracyEstimator.instance.getEstimatedAccuracy(location);
			// A fix rated good but estimated worse than 8 is dropped. Fixes not rated good still
			// pass.
			if (accuracy > 8)
				return;
		}
		// Only speeds of at least 15 km/h feed the auto-start average.
		if (speed >= 4.1667f)
			recentSpeeds.add(Float.valueOf(speed));
	}

	@Override	public void refresh() {
		// With no pair received yet, falls back to the last known location, then to an all-zero
		// location, so the buffers still fill.
		if (currentLocation == null) {
			currentLocation = AppStateHolder.getInstance().lastLocation;
			if (currentLocation == null)
				currentLocation = LocationService.XertLocation.create(0, 0, 0);
		}

		synchronized (this) {
			locations.add(currentLocation);
			// compute speed over sampling time span
			if (currentLocation.hasSpeed()) {
				float speed = currentLocation.getSpeed();
				int size = locations.size;
				if (size > 1) {
					Location uhOh = (Location) locations.get(size - 2);
					Location uhOh2 = (Location) locations.get(size - 1);
					float dist = uhOh2.distanceTo(uhOh);
					// The interval is fixed at 1, so the stored speed equals the metres between
					// the two latest fixes: 3 m stores 3.
					float interval = 1.0f;
					speeds.add(dist / interval);
				}
				else {
					// The first sample has no previous fix, so the reported speed is used.
					speeds.add(speed);
				}
				// addSpeedSample gets the reported speed, not the distance-based value stored in
				// speeds.
				addSpeedSample(speed, (Location) locations.last());
			}
			else {
				// A fix without speed counts as stopped.
				speeds.add(0f);
				addSpeedSample(0f, (Location) locations.last());
			}

			evaluateMovement();
		}
	}

}

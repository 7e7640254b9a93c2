/*
 * Combines several movement sources into one moving or stopped state and acts on changes.
 * startDetection builds a GPS detector, a no-op source and a power detector, each holding a
 * back-reference so it can call updateMovementState when its own reading changes. That method sums
 * the weights of the sources reporting movement, broadcasts the result and pauses or resumes the
 * listed session managers. The same fields also back a builder for connection specs, storing
 * cipher suite and TLS version names.
 */
package app.movement;

import state.AppStateHolder;

import app.session.SessionManager;

import app.ui2.ServiceCommand;

import app.tasks3.TaskDispatcher;

import app.util.AppUtils;
import app.util2.ObjectRingBuffer;
import app.util2.PermissionHelper;

import app.time.DateFormats;

import ui.datafield.DataField;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.TlsVersion;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.R;
import com.velvono.xertebc.Utils.IntentWithAction;
import com.velvono.xertebc.XertApp;

import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import app.logging.Logger2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Manages the detectors
 */
public final class MovementMonitor {

	/**
	 * Last combined state; the cipher suite and TLS setters throw while it is false.
	 */
	public boolean					moving;
	/**
	 * False until the first broadcast, so the first updateMovementState call that gets past its
	 * uptime check broadcasts even without a change.
	 */
	public boolean					notified;
	/**
	 * Holds the MovementSource list built by getInstance, or a String[] after setCipherSuiteNames.
	 */
	public Object					detectors;
	/**
	 * Holds the session manager list, or a String[] after setTlsVersionNames.
	 */
	public Serializable				powerListeners;	// phase managers paused and resumed with the movement state
	public static MovementMonitor	instance;

	/**
	 * Creates the shared instance through the int constructor, so moving starts false rather than
	 * true as with the no-arg constructor.
	 */
	public static MovementMonitor getInstance() {
		if (instance == null) {
			MovementMonitor monitor = new MovementMonitor(0);
			monitor.detectors = new ArrayList<MovementSource>();
			monitor.moving = false; // state always starts out not moving
			monitor.notified = false; // notified of state change?
			monitor.powerListeners = new ArrayList<app.ui2.SessionManager>();
			instance = monitor;
		}
		return instance;
	}

	/**
	 * Whether movement may pause and resume the ride: an outdoor session with auto-pause on (its
	 * setting), otherwise the fallback check decides.
	 */

	public static boolean isAvailable() {
		SessionManager phm = SessionManager.getInstance();
		// getCurrentSession is used without a null check, so a session must exist whenever the
		// feature flag is on.
		if (config.Features.isFeatureEnabled() && phm.getCurrentSession().isOutdoor())
			return true;
		return android.support.v4.media.session.a_2.r();
	}

	public MovementMonitor() {
		moving = true;
	}

	public MovementMonitor(int ignored) {
	}

	public ConnectionSpec toConnectionSpec() {
		// Only String[] contents reach the spec; while the fields still hold the detector and
		// listener lists, null is passed for both name arrays.
		return new ConnectionSpec(moving, notified, detectors instanceof String[] ? (String[]) detectors : null,
				powerListeners instanceof String[] ? (String[]) powerListeners : null);
	}

	public void setCipherSuites(CipherSuite... cipherSuites) {
			Intrinsics.checkNotNullParameter(cipherSuites, "cipherSuites");
			if (!moving) {
				throw new IllegalArgumentException("no cipher suites for cleartext connections");
			}
			// Converts each suite to its Java name and delegates, so the same checks and copy
			// apply.
			ArrayList<String> list = new ArrayList<>(cipherSuites.length);
			for (CipherSuite cipherSuite : cipherSuites) {
				list.add(cipherSuite.javaName());
			}
			String[] strings = list.toArray(new String[0]);
			setCipherSuiteNames(Arrays.copyOf(strings, strings.length));
	}

	public void setCipherSuiteNames(String... cipherSuites) {
			Intrinsics.checkNotNullParameter(cipherSuites, "cipherSuites");
			if (!moving) {
				throw new IllegalArgumentException("no cipher suites for cleartext connections");
			}
			// An empty array is rejected; a non-empty one is copied, so later edits by the caller
			// do not reach the stored names.
			if (cipherSuites.length == 0) {
				throw new IllegalArgumentException("At least one cipher suite is required");
			}
			Object[] copyOf = Arrays.copyOf(cipherSuites, cipherSuites.length);
			Intrinsics.checkNotNullExpressionValue(copyOf, "copyOf(...)");
			detectors = (String[]) copyOf;
	}

	public void setTlsVersions(TlsVersion... tlsVersions) {
			if (!moving) {
				throw new IllegalArgumentException("no TLS versions for cleartext connections");
			}
			// Converts each version to its Java name and delegates to setTlsVersionNames.
			ArrayList<String> list = new ArrayList<>(tlsVersions.length);
			for (TlsVersion tlsVersion : tlsVersions) {
				list.add(tlsVersion.javaName());
			}
			String[] strings = list.toArray(new String[0]);
			setTlsVersionNames(Arrays.copyOf(strings, strings.length));
	}

	public void setTlsVersionNames(String... tlsVersions) {
			Intrinsics.checkNotNullParameter(tlsVersions, "tlsVersions");
			if (!moving) {
				throw new IllegalArgumentException("no TLS versions for cleartext connections");
			}
			if (tlsVersions.length == 0) {
				throw new IllegalArgumentException("At least one TLS version is required");
			}
			Object[] copyOf = Arrays.copyOf(tlsVersions, tlsVersions.length);
			Intrinsics.checkNotNullExpressionValue(copyOf, "copyOf(...)");
			powerListeners = (String[]) copyOf;
	}

	public void startDetection() {
		ArrayList<MovementSource> sources = (ArrayList<MovementSource>) detectors;
		// flush detectors
		sources.clear();
		// Clearing first lets shutdown call this again without stacking detectors; when
		// isHammerhead is true the list stays empty, so updateMovementState sums zero weight and
		// reports stopped.
		if (PermissionHelper.isHammerhead())
			return;
		MovementDetector gps = new MovementDetector();
		gps.pending = true;
		gps.notified = false;
		// Five-slot buffers match evaluateMovement, which decides only when exactly five locations
		// are held; recentSpeeds needs 20 samples before it is averaged.
		gps.locations = new ObjectRingBuffer(5);
		gps.speeds = new ObjectRingBuffer(5);
		gps.recentSpeeds = new ObjectRingBuffer(20);
		gps.serviceStarted = false;
		gps.monitor = this;
		AppStateHolder.getInstance().addListener(gps);
		app.ui2.SessionManager.getInstance().addListener(gps);
		// query current location
		gps.fixLocation = gps.currentLocation = AppStateHolder.getInstance().getCurrentLocation();
		TaskDispatcher.runLater(gps, false);
		TaskDispatcher.runLater(gps, true);

		sources.add(gps);
		// Contributes nothing: unsupported and weight zero.
		sources.add(new NullMovementSource());

		// power detector (listens for assessment period with continuous power)
		PowerMovementDetector pm = new PowerMovementDetector();
		// Starts as moving, so with a power sensor it adds 0.6, or 1.0 during a pending join,
		// until it sees over ten minutes of zero power during a pending join.
		pm.moving = true;
		pm.lastUpdateTime = 0;
		pm.monitor = this;

		pm.lastUpdateTime = DateFormats.nowSeconds();
		pm.resetSamples();
		DataField f = MainService.getDataField("Power");
		// Without a Power data field the detector is still listed but gets no readings, so it
		// stays moving.
		if (f != null)
			f.addListener(pm);
		sources.add(pm);
	}

	/**
	 * Each watcher in the movementMonitor calls this when it detects a state change that may change session gating
	 * behaviour.
	 */

	public void updateMovementState() {
		// With the feature flag on, calls in the first 600 seconds of uptime are ignored and the
		// state stays as it was.
		if (AppUtils.isFeatureEnabled()) {
			long uptime = XertApp.getAppUptime();
			if (uptime < 600)
				return;
		}
		// sum the weights of the detectors reporting movement
		float movingWeight = 0f;
		for (MovementSource mds : (ArrayList<MovementSource>) detectors) {
			// Unsupported sources are skipped only while currently moving; when stopped they still
			// count.
			if (moving && !mds.isSupported())
				continue;
			if (mds.isMoving())
				movingWeight += 1f * mds.getWeight();
		}
		// Example: GPS moving (0.6) with power stopped gives 0.6, so moving; power alone without a
		// pending join also gives 0.6.
		boolean nowMoving = movingWeight >= 0.6f; // moving heuristic
		boolean changed = nowMoving != moving; // did moving state change from last state?
		moving = nowMoving;
		if (changed || !notified) {
			notified = true;
			Intent intent = IntentWithAction.withAction("movementChanged");
			int notstr = nowMoving ? R.string.movement_moving : R.string.movement_stopped;
			MainService srv = MainService.getInstance();
			if (srv != null) {
				// Without a running service nothing is broadcast, but the pause and resume below
				// still run.
				intent.putExtra("notificationText", srv.getString(notstr));
				srv.sendBroadcast(intent);
			}
			// Moving resumes phase managers in state 3. Stopping pauses (LoginCallback, state 3)
			// those in state 1.
			if (moving) {
				resumeListeners();
			}
			else {
				if (isAvailable()) {
					// powerListeners must still hold the list from getInstance for this cast.
					for (app.ui2.SessionManager phm : (ArrayList<app.ui2.SessionManager>) (ArrayList) powerListeners) {
						MainService service = MainService.getInstance();
						if (phm.state == 1) {
							XertApp.withApp(service, new app.ui2.LoginCallback(phm, true, null));
							// The service is fetched per manager and may be null, in which case
							// the command is skipped.
							if (AppUtils.isServiceCommandEnabled() && service != null)
								new ServiceCommand(0).execute(service);
						}
					}

				}
			}
		}
	}

	/**
	 * Resumes managers in state 3, those paused by a stop, only when isAvailable allows pausing.
	 */
	public void resumeListeners() {
		if (isAvailable()) {
			for (app.ui2.SessionManager phm : (ArrayList<app.ui2.SessionManager>) (ArrayList) powerListeners) {
				if (phm.state == 3)
					phm.resume(null);
			}
		}
	}

	public void shutdown() {
		// Resets both flags so the next updateMovementState broadcasts; the stop methods
		// unregister listeners and drop their monitor reference before the list is cleared.
		moving = false;
		notified = false;
		ArrayList<MovementSource> sources = (ArrayList<MovementSource>) detectors;
		for (MovementSource d : sources) {
			d.stop();
		}
		sources.clear();
		// Detection restarts only when isAvailable; otherwise the monitor is left with no sources.
		if (isAvailable()) {
			AppUtils.isFeatureEnabled();
			android.support.v4.media.session.a_2.r();
			Logger2.log();
			startDetection();
		}
		else {
			AppUtils.isFeatureEnabled();
			android.support.v4.media.session.a_2.r();
			Logger2.log();
		}
	}
}

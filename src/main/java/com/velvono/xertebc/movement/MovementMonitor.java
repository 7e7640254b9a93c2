/*
 * Lazily created singleton that combines the detectors' votes into one moving or stopped state.
 * init and reset build the GPS, accelerometer and power detectors only when auto-pause is enabled
 * and the current session is outdoor. Each detector calls update when its own state changes.
 * update sums the weights and, on a change or the first time, broadcasts a movementChanged intent
 * and notifies listeners. init must run before any update, since update uses mainService.
 */
package com.velvono.xertebc.movement;

import android.content.Intent;

import com.velvono.common.options.AutoPauseOption;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.Utils.IntentWithAction;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.session.SessionManager;

import java.util.ArrayList;

public class MovementMonitor {
    public static MovementMonitor Instance = null;
    public static MovementMonitor instance() {
        if (Instance == null) {
            Instance = new MovementMonitor();
        }
        return Instance;
    }

    public boolean isMoving;
    /**
     * False until the first update, which then broadcasts and notifies even when the state did not
     * change.
     */
    public boolean initialValueSet;
    public ArrayList<MovementDetector> movementDetectors;
    public ArrayList<Listener> listeners;
    public MainService mainService;

    public interface Listener {
        void onMovementDetected();
        void onMovementStopped();
    }

    public MovementMonitor() {
        movementDetectors = new ArrayList<>();
        isMoving = false;
        initialValueSet = false;
        listeners = new ArrayList<>();
    }

    public void init(MainService mainService) {
        isMoving = false;
        this.mainService = mainService;

        if (isEnabled()) {
            initDetectors(mainService);
        }
    }

    public final boolean isEnabled() {
        return AutoPauseOption.isEnabled() && SessionManager.instance().currentSession().isOutdoor();
    }

    /**
     * Closes the current detectors and rebuilds them, so a change in the enabled state takes
     * effect; it uses the service stored by init.
     */
    public void reset() {
        isMoving = false;
        closeDetectors();

        if (isEnabled()) {
            initDetectors(mainService);
        }
    }

    public final void initDetectors(MainService mainService) {
        movementDetectors.clear();
        movementDetectors.add(new GPSMovementDetector(this));
        movementDetectors.add(new AccelerometerMovementDetector(this, mainService));
        movementDetectors.add(new PowerMovementDetector(this, mainService));
    }

    // Listeners
    public void addListener(Listener listener) {
        // Duplicate registrations are ignored, so each listener is called once per change.
        if (listeners.contains(listener)) return;
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public final void notifyListenersOnMovementDetected() {
        // Listeners are skipped when auto-pause is off, although update sends its broadcast before
        // this check.
        if (!isEnabled()) return;
        for(Listener l : listeners) {
            l.onMovementDetected();
        }
    }

    public final void notifyListenersOnMovementStopped() {
        if (!isEnabled()) return;
        for(Listener l : listeners) {
            l.onMovementStopped();
        }
    }

    public void update(MovementDetector updatedDetector) {
        float confidence = 0;
        for (MovementDetector detector : movementDetectors) {
            // While moving, only detectors that can detect a stop vote, so the power detector
            // cannot hold the moving state; while stopped, every detector votes. Example while
            // stopped: GPS moving adds 0.6, which reaches the 0.6 threshold, and the power
            // detector alone with a meter connected does the same. While moving, only GPS counts,
            // so GPS stopped gives 0 and the state becomes stopped.
            if (!isMoving || detector.canDetectStop()) {
                if (detector.isMovementDetected()) {
                    confidence += (1.0 * detector.weight());
                }
            }
        }
        boolean was = isMoving;

        isMoving = confidence >= 0.6f;
        if (was != isMoving || !initialValueSet) {
            initialValueSet = true;

            Intent intent = IntentWithAction.create("movementChanged");
            int string = isMoving ? R.string.movementDetected : R.string.movementStopped;
            intent.putExtra("notificationText", mainService.getString(string));
            mainService.sendBroadcast(intent);

            if (isMoving) {
                notifyListenersOnMovementDetected();
            } else {
                notifyListenersOnMovementStopped();
            }
        }
    }

    public final void closeDetectors() {
        for (MovementDetector detector : movementDetectors) {
            detector.close();
        }
        movementDetectors.clear();
    }

    /**
     * Clearing Instance means the next instance() call creates a fresh monitor, which needs init
     * again.
     */
    public void close() {
        closeDetectors();
        isMoving = false;
        mainService = null;
        Instance = null;
    }
}

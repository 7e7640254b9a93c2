package app.movement;

import app.session.Session;
import app.session.SessionManager;

import app.util2.ObjectRingBuffer;

import com.velvono.xertebc.MainService;

import app.time.DateFormats;

import ui.datafield.DataField;
import ui.datafield.DataFieldListener;

import app.sensors.DeviceManager;

// Detects movement from power readings: a full buffer of strictly increasing non-zero samples starts movement.
public final class PowerMovementDetector implements MovementSource, DataFieldListener {
	public MovementMonitor		monitor;
	public long				lastUpdateTime;
	public ObjectRingBuffer	samples;	// last three samples
	public boolean				moving;		// startup state

	/**
	 * Zeros fill the window, so three new readings must replace them all before movement can
	 * start.
	 */
	public void resetSamples() {
		if (samples == null)
			samples = new ObjectRingBuffer(3);
		samples.clear();
		for (int i = 0; i < 3; ++i)
			samples.add(0.0);
		lastUpdateTime = DateFormats.nowSeconds();
	}

@Override	public void onDataChanged(DataField field) {
		double power = field.getValue();
		// During a pending join any non-zero reading means moving. Only a zero reading more than
		// 600 s after the last non-zero one stops it.
		if (SessionManager.hasPendingJoin()) {
			samples.add(power);

			if (power == 0) {
				// if more than 10 minutes have elapsed set moving to false
				if (moving && (DateFormats.nowSeconds() - lastUpdateTime) > (60 * 10)) {
					moving = false;
					monitor.updateMovementState();
				}
			}
			else {
				lastUpdateTime = DateFormats.nowSeconds();
				boolean nv = moving;
				moving = true;
				if (!nv) {
					monitor.updateMovementState();
				}
			}
			return;
		}
		if (power == 0)
			// zero power does not allow movement detection
			return;
		samples.add(field.getValue());

		// if we are fully sampled
		if (!moving && samples.size == samples.capacity) {
			double last = 0.0;
			for (int i = 0; i < samples.size; ++i) {
				double val = (Double) samples.get(i);
				if (val == 0)
					// placeholder not yet replaced by a reading
					return;
				if (!(val > last)) {
					// reset and abort
					resetSamples();
					return;
				}
				last = val;
			}
			moving = true;
			monitor.updateMovementState();
		}
	}

	@Override
	public boolean isSupported() {
		SessionManager phm = SessionManager.getInstance();
		Session phase = phm.getCurrentSession();
		return phase.isOutdoor();
	}

	@Override
	public boolean isMoving() {
		return moving;
	}

	@Override
	public void start() {
		moving = true;
		resetSamples();
	}

	@Override
	public void stop() {
		DataField f = MainService.getDataField("Power");
		if (f != null)
			f.removeListener(this);
		monitor = null;
	}

	@Override
	public float getWeight() {
		DeviceManager dm = DeviceManager.getInstance();
		if (dm.hasPowerSensor()) {
			SessionManager phm = SessionManager.getInstance();
			boolean sessionJoinActive = phm.hasPendingJoin();
			// Either value alone meets the monitor's 0.6 threshold. Without a power sensor this
			// source counts 0.
			return sessionJoinActive ? 1.0f : 0.6f;
		}
		return 0;
	}

}

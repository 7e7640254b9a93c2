package app.sensors2;

import app.recording.display.RecordingDisplayConfig;
import app.ui2.PersistedSetting;
import app.util2.DataCallback;

/**
 * Routes a sensor value to the matching control method of a
 * {@link PowerTrainerBase}, selected by the {@code kind} tag.
 */
public final class TrainerCommandDispatcher implements DataCallback {

	public final PowerTrainerBase target;
	public final int kind;



	/**
	 * Constructor.
	 *
	 * @param target the PowerTrainerBase whose {@code onCadence}/{@code onPower}/
	 *               {@code onSpeed} method is to be invoked
	 * @param kind tag selecting the entry point: 0 = PlainDataPoint (onCadence),
	 *                                            1 = PowerSample2 (onPower),
	 *                                            any other = ClampedPowerDataPoint (onSpeed)
	 */
	public TrainerCommandDispatcher(PowerTrainerBase target, int kind) {
		this.kind = kind;
		this.target = target;
	}
	


	@Override
	public final void dispatch(Object obj) {

		switch (kind) {

		case 0: {

			PlainDataPoint sample = (PlainDataPoint) obj;
			PowerTrainerBase trainer = target;
			trainer.getClass();
			trainer.onCadence(sample.value);
			return;
		}

		case 1: {

			PowerSample2 sample = (PowerSample2) obj;
			PowerTrainerBase trainer = target;
			trainer.getClass();
			trainer.onPower(sample.power);
			return;
		}

		default: {

			ClampedPowerDataPoint sample = (ClampedPowerDataPoint) obj;
			PowerTrainerBase trainer = target;
			trainer.getClass();

			double powerClamped = sample.power;

			if (trainer.requestCapability(DataSource.FEC)) {

				RecordingDisplayConfig displayConfig = trainer.config;
				double p = sample.power;

				// Linear mapping from power to speed, clamped at zero
				PersistedSetting displayConfig1 = (PersistedSetting) displayConfig.primaryGauges;
				PersistedSetting displayConfig2 = (PersistedSetting) displayConfig.labels;

				double speed = p * displayConfig1.value + displayConfig2.value;

				speed = Math.max(0d, speed);
				trainer.onSpeed((int)speed);
			}
			return;
		}
		}
	}
}

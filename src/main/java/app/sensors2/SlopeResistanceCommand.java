/*
 * A runnable trainer command that sends the current slope as a track-resistance request and runs
 * the failure callback if the request throws.
 */
package app.sensors2;

import com.dsi.ant.plugins.antplus.pcc.AntPlusFitnessEquipmentPcc;

import java.math.BigDecimal;

import user.ActivityTypeEvent;

public final class SlopeResistanceCommand extends TrainerCommand {
	
	/**
	 * Built from a double, so the value is the exact binary expansion nearest 0.004.
	 */
	public static final BigDecimal TRACK_RESISTANCE_STEP = new BigDecimal(0.004);

	public BigDecimal slope;


	public SlopeResistanceCommand(AntPlusFitnessEquipmentPcc.TrainerMethods trainer, Runnable failureCallback) {
		super(trainer, failureCallback);
	}


	@Override
	public final void run() {

		toString();
		ThrottledExecutor.logIfVerbose();

		try {

			// slope must be set before run; any exception from the request is caught, and
			// onFailure runs instead.
			trainerMethods.requestSetTrackResistance(slope, TRACK_RESISTANCE_STEP, new ActivityTypeEvent(16, this));

		} catch (Exception e) {

			onFailure.run();

			toString();
			e.toString();
			ThrottledExecutor.logIfVerbose();
		}
	}
	
	
	
	@Override
	public final String toString() {
		return "SlopeCmd(" + slope + ")";
	}
}

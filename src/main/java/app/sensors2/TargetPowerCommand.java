/*
 * A runnable trainer command that requests the stored target power and reports any thrown
 * exception through the failure callback.
 */
package app.sensors2;

import com.dsi.ant.plugins.antplus.pcc.AntPlusFitnessEquipmentPcc;

import java.math.BigDecimal;

import user.ActivityTypeEvent;

public final class TargetPowerCommand extends TrainerCommand {

	public BigDecimal targetPower;
	
	
	
	public TargetPowerCommand(AntPlusFitnessEquipmentPcc.TrainerMethods trainer, Runnable failureCallback) {
		super(trainer, failureCallback);
	}
	
	
	
	@Override
	public final void run() {

		toString();
		ThrottledExecutor.logIfVerbose();

		try {

			// targetPower must be assigned before run; an exception skips the request and runs
			// onFailure.
			trainerMethods.requestSetTargetPower(targetPower, new ActivityTypeEvent(17, this));

		} catch (Exception e) {

			onFailure.run();

			toString();
			e.toString();
			ThrottledExecutor.logIfVerbose();
		}
	}


	
	@Override
	public final String toString() {
		return "TargetPwr(" + targetPower + ")";
	}
}

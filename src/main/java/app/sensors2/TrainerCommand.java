/*
 * Base for trainer commands run as a Runnable, holding the trainer methods to call and the
 * callback to run on failure.
 */
package app.sensors2;

import com.dsi.ant.plugins.antplus.pcc.AntPlusFitnessEquipmentPcc;

public abstract class TrainerCommand implements Runnable
{
    public final AntPlusFitnessEquipmentPcc.TrainerMethods trainerMethods;
    public final Runnable onFailure;

    public TrainerCommand(AntPlusFitnessEquipmentPcc.TrainerMethods trainerMethods, Runnable onFailure)
    {
        this.trainerMethods = trainerMethods;
        this.onFailure = onFailure;
    }
}

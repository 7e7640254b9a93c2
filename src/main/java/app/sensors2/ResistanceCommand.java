/*
 * Sends a basic-resistance request to a fitness equipment trainer and runs the failure callback
 * when the request throws.
 */
package app.sensors2;

import com.dsi.ant.plugins.antplus.pcc.AntPlusFitnessEquipmentPcc;

import user.ActivityTypeEvent;

import java.math.BigDecimal;

public final class ResistanceCommand extends TrainerCommand
{
    /**
     * Not set by the constructor; assign it before run, which passes its current value as is.
     */
    public BigDecimal resistance;

    public
    ResistanceCommand(AntPlusFitnessEquipmentPcc.TrainerMethods trainerMethods, Runnable onFailure)
    {
        super(trainerMethods, onFailure);
    }

    @Override
    public final void run()
    {
        this.toString();
        TrainerLog.log();
        try
        {
            trainerMethods.requestSetBasicResistance(resistance, new ActivityTypeEvent(15, this));
        }
        catch (Exception e)
        {
            onFailure.run();
            this.toString();
            e.toString();
            TrainerLog.log();
        }
    }

    @Override
    public final String toString()
    {
        // A resistance of 12.5 gives "Resistance(12.5)", and an unset field gives
        // "Resistance(null)".
        return "Resistance(" + resistance + ")";
    }
}

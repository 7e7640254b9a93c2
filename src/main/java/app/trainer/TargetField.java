/*
 * Shows the current workout target as text through the controller's powerFormat. Mode 0 shows
 * computeTargetPower and is blank while no intervals are loaded. Other modes show the current
 * interval model's power at its targetWork, rounded. That display is blank when there is no
 * interval or when the power rounds to zero or below.
 */
package app.trainer;

import com.velvono.xertebc.MainService;

import java.text.NumberFormat;

public final class TargetField extends ServiceDisplayItem {


    public final int mode;
    public final WorkoutController controller;

    @Override
    public final String getDisplay() {
        switch (this.mode) {
            case 0:
               return controller.isWorkoutEmpty()?"":controller.powerFormat.format(controller.computeTargetPower());
            default:
                String display;
                int target = -1;
                ModelSession model = controller.workout.currentInterval;
                if (model != null) {
                    PowerModel pModel = model.model;
                    // Math.round of NaN gives 0, which also blanks the field.
                    target = (int) Math.round(pModel.powerAt(pModel.targetWork));
                }
                if (target > 0.0) {

                        NumberFormat formatter = controller.powerFormat;
                        int value = -1;
                        ModelSession model2 = controller.workout.currentInterval;
                        if(model2 != null){
                            PowerModel mgr = model2.model;
                            value = (int) Math.round(mgr.powerAt(mgr.targetWork));
                        }
                        display = formatter.format((double) value);

                } else {
                    display = "";
                }
                return display;
        }
    }

    public TargetField(WorkoutController controller, MainService service, int mode) {

        // Mode 1 registers as TargetMPA, and any other mode as TargetPower.
        super( service , mode == 1 ? "TargetMPA" : "TargetPower");
        this.mode = mode;
        this.controller = controller;
    }
}

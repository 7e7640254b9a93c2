package app.profile;

import app.model.ModelHolder;
import app.ui2.PhysiologyDefaults;
import app.ui2.ScaledParameter;

/** The athlete a workout is ridden by: their stored models (a ModelHolder). */
public final class AthleteProfile {
    public Object models;

    public AthleteProfile(Object models) {
        this.models = models;
    }

    /** Peak power (W) from the physiology model. */
    public final double getPeakPower() {
        PhysiologyDefaults physiology = (PhysiologyDefaults) ((ModelHolder) this.models).physiology;
        return ((ScaledParameter) physiology.peakPower).value;
    }
}

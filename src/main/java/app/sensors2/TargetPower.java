package app.sensors2;

import data.store.AttributeStore;

/**
 * The trainer's target power (W): the store the workout publishes its ERG targets on
 * (ClampedPowerDataPoint), which the FE-C trainer follows through TrainerCallback kind 0.
 */
public final class TargetPower {
    public static final AttributeStore UPDATES = ClampedPowerDataPoint.DISPATCHER;
}

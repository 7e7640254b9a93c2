package app.sensors2;

import data.store.AttributeStore;

/**
 * The basic resistance (%): the store resistance levels are published on (PlainDataPoint), which
 * the FE-C trainer follows through TrainerCallback kind 2.
 */
public final class TargetResistance {
    public static final AttributeStore UPDATES = PlainDataPoint.DISPATCHER;
}

package app.sensors2;

import data.store.StringUtility;

/**
 * The simulated grade (%): the store a slope interval publishes on (PowerSample2), which the FE-C
 * trainer follows through TrainerCallback kind 1.
 */
public final class TargetGrade {
    public static final StringUtility UPDATES = PowerSample2.registry;
}

/*
 * Kotlin one-argument function that casts its input to RideEvent and returns whatever
 * XertKarooExtension.onProfileChanged gives back for it.
 */
package com.velvono.integrations.hammerhead;

import kotlin.jvm.functions.Function1;

import models.RideEvent;

public final class DataMapper implements Function1 {
    public DataMapper() {
    }

    @Override
    public final Object invoke(Object p0) {
        return XertKarooExtension.onProfileChanged((RideEvent) p0);
    }
}

/*
 * Realm record for current-activity info, stored as one JSON string; resetKeys returns a new array
 * of key names on each call.
 */
package com.velvono.common.store;

import io.realm.RealmObject;

public class ActivityInfo extends RealmObject {

    public String json;

    //-- Utility stuff
    public static final String[] resetKeys() {
        return new String[]{"startTime", "pauseTime", "totalStopTime", "activityStartingBatteryLevel", "activityLastBatteryLevel", "previousBatteryLevelTimestamp", "elevationGain", "preSessionDistance", "preSesssionXSS"};
    }
}

/*
 * Wraps an integer activity type (1 cycling, 2 running, 3 swimming) and maps it to an activity
 * type name and an icon resource. Two profiles are equal when their type codes match.
 */
package com.velvono.xertebc.Model;

import com.velvono.xertebc.Receiver.Receiver;
import com.velvono.xertebc.pro.R;

public class ActivityProfile {

    public int type;

    public ActivityProfile(int type) {
        this.type = type;
    }

    /**
     * Any code other than 1–3 gives an empty string.
     */
    public String typeString() {
        switch (type) {
            case 1:
                return Receiver.ACTIVITY_TYPE.CYCLING.name();
            case 2:
                return Receiver.ACTIVITY_TYPE.RUNNING.name();
            case 3:
                return Receiver.ACTIVITY_TYPE.SWIMMING.name();
            default:
                return "";
        }
    }

    public int icon() {
        return iconId(type);
    }

    /**
     * Unknown codes return 0, not a drawable id.
     */
    public static int iconId(int type) {

        switch (type) {
            case 1: {
                return R.drawable.ic_bike;
            }

            case 2: {
                return R.drawable.ic_run;
            }

            case 3: {
                return R.drawable.ic_swim;
            }
        }

        return 0;
    }

    /**
     * Compares only the type code. hashCode returns that same code, so the two stay consistent in
     * hash collections.
     */
    @Override
    public boolean equals(Object other) {
        if (other instanceof ActivityProfile) {
            return ((ActivityProfile) other).type == this.type;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return type;
    }
}

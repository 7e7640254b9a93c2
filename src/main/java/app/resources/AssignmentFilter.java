/*
 * Holds a type and a simulateGps flag and exposes that flag three ways: as availability, as
 * acceptance of any Size, and as the boolean written under "simulateGPS" into a ResponseHandler.
 */
package app.resources;

import app.model.realm.ResultCallback;
import app.fragment.callbacks.ResponseHandler;
import image.size.Size;

public class AssignmentFilter implements ConditionFilter, ResultCallback {
    public final int type;
    public boolean simulateGps;

    public AssignmentFilter(int type, boolean simulateGps) {
        this.type = type;
        this.simulateGps = simulateGps;
    }

    @Override
    public boolean isAvailable() {
        return this.simulateGps;
    }

    @Override
    public void onResult(ResponseHandler kv) {
        kv.putBoolean("simulateGPS", this.simulateGps);
    }

    @Override
    public boolean accepts(Size ss) {
        return this.simulateGps;
    }

    /**
     * Defaults to type 1 with the flag off, so toString gives "Extended Assignment=[Not Enabled]".
     */
    public AssignmentFilter() {
        this.type = 1;
        this.simulateGps = false;
    }

    @Override
    public String toString() {
        // Only type 1 has its own text: with the flag on it reads "Extended Assignment=
        // -Background Scanning", and any other type falls back to Object.toString.
        switch (this.type) {
            case 1: {
                StringBuilder sb = new StringBuilder("Extended Assignment=");
                boolean enabled = this.simulateGps;
                if (enabled) {
                    if (enabled) {
                        sb.append(" -Background Scanning");
                    }
                } else {
                    sb.append("[Not Enabled]");
                }
                return sb.toString();
            }
        }
        return super.toString();
    }
}

package model;

import io.realm.internal.A_2;
import io.realm.s0_2;

/**
 * A recorded ride as stored on the device: its tag (activity_tag), name and start, the device it
 * was recorded on, its account status ("Free", "Duplicate", ...), whether it is finished
 * (finalized) and uploaded (uploadedXert), and the FIT export made for upload.
 */
public class RideRecord extends s0_2 {
    public String activity_tag;
    public String name;
    public long startTime;
    public String deviceName;
    public String status;
    public boolean finalized;
    public boolean uploadedXert;
    public boolean autoPause;
    public boolean fitExported;
    public String fitPath;

    public RideRecord() {
        if (this instanceof A_2) {
            ((A_2) this).k();
        }
    }

    public String getActivityTag() {
        return activity_tag;
    }

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getStatus() {
        return status;
    }

    public boolean isAutoPause() {
        return autoPause;
    }

    public void setFitExported(boolean exported) {
        this.fitExported = exported;
    }

    public void setFitPath(String path) {
        this.fitPath = path;
    }
}

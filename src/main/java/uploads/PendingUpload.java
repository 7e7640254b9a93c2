package uploads;

import java.io.File;

import model.RideSummary;

/** A ride exported for upload: its summary, name, tag and FIT file. */
public final class PendingUpload {
    public RideSummary summary;
    public String name;
    public String activityTag;
    public File fitFile;
}

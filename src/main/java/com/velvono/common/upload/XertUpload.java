/*
 * Holds what one upload needs after the Realm is closed: the activity's name and tag, copied out
 * as strings, and the generated FIT file.
 */
package com.velvono.common.upload;

import com.velvono.xertebc.Model.RealmActivity;

import java.io.File;

public class XertUpload {
    public String activityName;
    public String activityTag;
    public File fileToUpload;

    public XertUpload(RealmActivity activity, String activityName, File fileToUpload) {
        this.activityName = activityName;
        this.activityTag = activity.realmGet$activity_tag();
        this.fileToUpload = fileToUpload;
    }

    public File file() { return fileToUpload; }
    public String activityName() { return activityName; }
    public String activityTag() { return activityTag; }

    /**
     * Two uploads are equal when both name and tag match, null-safely, and the file is ignored.
     * UploadManager's list removals rely on this.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof XertUpload) {
            XertUpload u = (XertUpload)obj;
            return (activityName == null ? u.activityName == null : activityName.equals(u.activityName)) &&
                    (activityTag == null ? u.activityTag == null : activityTag.equals(u.activityTag));
        }

        return false;
    }
}

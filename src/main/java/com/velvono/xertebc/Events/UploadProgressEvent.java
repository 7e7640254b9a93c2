/*
 * Carries an upload's progress and status; toString joins them, so "Uploading" at 40 gives
 * "Uploading: 40%".
 */
package com.velvono.xertebc.Events;

public class UploadProgressEvent {
    public int progress;
    public String status;

    public String getProgressPercent() {
        return progress + "%";
    }

    public String getStatus() { return status; }

    @Override
    public String toString() {
        return getStatus() + ": " + getProgressPercent();
    }
}

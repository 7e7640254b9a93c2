/*
 * Multipurpose object whose behaviour is chosen by kind, which is fixed by the constructor used.
 * With the JobQueueListener constructor (kind 1), jobs maps job ids to PendingTask and owner is
 * the listener: submit records a task and runs it on AsyncTask's shared executor, and cancel
 * removes it, notifying the listener once the map becomes empty. As a ResultCallback, kind 4
 * parses a little-endian byte response for a ControlMode, and every other kind schedules follow-up
 * work on the executor it receives.
 */
package app.util2;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.handler.Notices;
import app.home.ui.CalibrationCallback;
import app.sensors2.ControlMode;
import app.sensors2.DeviceSession;

import io.realm.N_2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import results.ResultCallback;
import results.ResultProvider;

public final class AsyncJobs implements ResultCallback {
    /**
     * Selects the onResult branch and what jobs and owner hold; only 4 has its own branch, every
     * other value takes the scheduling branch.
     */
    public final int kind;
    public Object jobs;
    public Object owner;

    public AsyncJobs() {
        this.kind = 7;
    }

    /**
     * Needs jobs to be a HashMap, as set by the listener constructor. A repeated jobId replaces
     * the earlier entry, but the earlier action has already been handed to the executor.
     */
    public final void submit(String jobId, Runnable action) {
        PendingTask task = new PendingTask();
        task.action = action;
        ((HashMap) jobs).put(jobId, task);
        AsyncTask.execute(action);
    }

    /**
     * Unknown ids are ignored, so the listener fires only when a tracked job is removed and it was
     * the last one.
     */
    public final void cancel(String jobId) {
        HashMap map = (HashMap) jobs;
        if ((PendingTask) map.get(jobId) != null) {
            map.remove(jobId);
            if (map.size() == 0) {
                JobQueueListener listener = (JobQueueListener) owner;
                if (listener != null) {
                    listener.onIdle();
                }
            }
        }
    }

    @Override
    public final void onResult(Object obj) {
        switch (this.kind) {
            case 4:
                // Expected layout: byte 32, byte 12, a count byte, then a little-endian 16-bit
                // value when count is above zero. Example: bytes 32, 12, 1, 0x10, 0x27 give 0x2710
                // = 10000, passed to setResistance.
                ByteBuffer buffer = ByteBuffer.wrap((byte[]) obj);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                // A response whose first byte is not 32 leaves the session's response handler in
                // place; one starting with 32 clears it whatever the second byte is.
                if ((buffer.get() & 255) == 32) {
                    if ((buffer.get() & 255) == 12) {
                        int count = buffer.get() & 255;
                        ControlMode mode = (ControlMode) owner;
                        if (count > 0) {
                            short s = buffer.getShort();
                            // Masking treats the short as unsigned, so only the all-ones value
                            // (bytes 0xFF, 0xFF) shows the failure notice.
                            if ((65535 & s) != 65535) {
                                mode.setResistance(s);
                            } else {
                                Notices.show("Calibration failed.", ((CalibrationCallback) mode).view, false, true, true);
                            }
                        } else {
                            Notices.show("Calibration failed.", ((CalibrationCallback) mode).view, false, true, true);
                        }
                    }
                    ((DeviceSession) jobs).responseHandler = null;
                }
                break;
            // Runs the follow-up 2000 ms later on the executor passed in as the result.
            default:
                ((ScheduledThreadPoolExecutor) obj).schedule(new N_2(25, this), 2000L, TimeUnit.MILLISECONDS);
                break;
        }
    }

    public AsyncJobs(JobQueueListener listener) {
        this.kind = 1;
        this.jobs = new HashMap();
        this.owner = listener;
    }

    /**
     * The layout argument is not kept; label becomes owner and view becomes jobs.
     */
    public AsyncJobs(LinearLayout linearLayout, TextView label, View view, int kind) {
        this.kind = kind;
        this.owner = label;
        this.jobs = view;
    }

    public AsyncJobs(Object jobs, int kind, Object owner) {
        this.kind = kind;
        this.jobs = jobs;
        this.owner = owner;
    }

    public AsyncJobs(ResultProvider provider, ResultCallback resultCallback) {
        this.kind = 0;
        this.owner = provider;
        this.jobs = resultCallback;
    }
}

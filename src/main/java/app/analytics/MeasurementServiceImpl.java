package app.analytics;

import android.os.Bundle;

import com.google.android.gms.measurement.internal.zzba;
import com.google.android.gms.measurement.internal.zzbf;
import com.google.android.gms.measurement.internal.zzn;

import java.util.HashMap;
import java.util.Map;

import app.task.MultiTaskRunnable;

/** The in-process measurement service: work is queued on the worker and done by the manager. */
public final class MeasurementServiceImpl implements MeasurementServiceClient {
    public final MeasurementManager manager;
    private final Map<String, String> instanceIds = new HashMap<>();

    public MeasurementServiceImpl(MeasurementManager manager) {
        this.manager = manager;
    }

    /** Stores the event for the app, on the worker. */
    public final void handleEvent(zzbf event, zzn app) {
        this.manager.checkOnWorker();
        this.manager.logEvent(event, app.p);
    }

    @Override
    public final synchronized String getAppInstanceId(zzn app) {
        String id = this.instanceIds.get(app.p);
        if (id == null) {
            id = java.util.UUID.randomUUID().toString().replace("-", "");
            this.instanceIds.put(app.p, id);
        }
        return id;
    }

    /** Kind 8 of MultiTaskRunnable saves them in the store, on the worker. */
    @Override
    public final void setDefaultEventParameters(Bundle params, zzn app) {
        this.manager.database.receiver.taskQueue.post(new MultiTaskRunnable(params, this, app.p, 8));
    }
}

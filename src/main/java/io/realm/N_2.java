package io.realm;

import android.os.Handler;
import android.os.Looper;

import com.velvono.xertebc.XertApp;

import java.util.ArrayList;

import app.ride.data.SensorDataManager;
import app.ride.data.SensorReading;
import app.ui2.FitFileCleanupTask;
import app.ui2.ItemListFragment;
import app.ui2.MultiCallback;
import app.ui2.PersistedSetting;
import app.model.RealmParameter;
import app.util2.AsyncJobs;
import app.ui3.AutoDimActivity;
import app.ui3.ListDialogFragment;
import app.sensors2.GpsLocationSource;
import app.sensors2.AntRadioManager;

/**
 * One of the app's small deferred actions, picked by kind; p is the object it acts on and must be
 * of the type that kind casts it to.
 */
public final class N_2 implements Runnable {
    public final int kind;
    public Object p;

    public N_2(int kind) {
        this.kind = kind;
    }

    public N_2(int kind, Object p) {
        this.kind = kind;
        this.p = p;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7:
                // The main service is up: the app marks it ready on the main thread.
                app.util2.PermissionHelper.runOnMainThread(new app.home.DispatchRunnable(15, (XertApp) p));
                return;
            case 8: {
                // The setting adopts the value its row now holds, and each value written to the
                // row later (by another setting of the same key, as a settings list's).
                PersistedSetting setting = (PersistedSetting) p;
                Q_2 realm = (Q_2) Q_2.M();
                RealmQuery query = realm.R(RealmParameter.class);
                query.c("displayLabel", setting.key);
                Object row = query.e();
                if (row != null) {
                    setting.onRealmChange(row);
                    ((RealmParameter) row).addChangeListener(setting::onRealmChange);
                } else {
                    realm.close();
                }
                return;
            }
            case 9: {
                // A load has finished: the list shows it and another load may start.
                ItemListFragment fragment = (ItemListFragment) p;
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (fragment.adapter != null) {
                        fragment.adapter.notifyDataSetChanged();
                    }
                    fragment.fetching.set(false);
                });
                return;
            }
            case 11: {
                // The "activityData" job: the ended activity's sensor values and queue are dropped.
                SensorDataManager.getInstance().reset();
                ((AsyncJobs) p).cancel("activityData");
                return;
            }
            case 12:
                // The workout has stopped, so the "shiftController" job is done.
                ((FitFileCleanupTask) ((MultiCallback) p).target).listener.cancel("shiftController");
                return;
            case 13:
                storeReadings((SensorDataManager) p);
                return;
            case 18: {
                AutoDimActivity activity = (AutoDimActivity) p;
                activity.runOnUiThread(() -> activity.setDimmed(true));
                return;
            }
            case 19:
                ((ListDialogFragment) p).dismiss();
                return;
            case 23: {
                // Triggers are available: the scion's measurement registers its pending triggers,
                // one after another (as WorkerTask does once a trigger is added or registered).
                v3.w0_2 measurement = ((v3.g0_2) p).p;
                measurement.K();
                measurement.m0();
                return;
            }
            case 24:
                // The grade path is the ride's route: its screen opens over developer options.
                com.velvono.xertebc.home.SetRouteActivity.show((android.app.Activity) p);
                return;
            case 25: {
                // A GPS start that failed is tried again.
                AsyncJobs job = (AsyncJobs) p;
                ((GpsLocationSource) job.jobs).retryStart((com.velvono.xertebc.MainService) job.owner);
                return;
            }
            case 26: {
                // Waits for the ANT channel, once a second while retries are left.
                AntRadioManager manager = (AntRadioManager) p;
                if (manager.antChannelProvider != null) {
                    manager.openChannel();
                } else if (--manager.reconnectDelay > 0) {
                    new Handler(Looper.getMainLooper()).postDelayed(this, 1000L);
                }
                return;
            }
            default:
                throw new UnsupportedOperationException("No action for kind " + kind);
        }
    }

    /**
     * Once a second during an activity: each sensor's latest value (-100 means none yet) is
     * stored as a reading of this second, with the queued crank readings.
     */
    private static void storeReadings(SensorDataManager manager) {
        long now = System.currentTimeMillis();
        int seconds = (int) (now / 1000L);
        ArrayList<SensorReading> batch = new ArrayList<>();
        synchronized (manager) {
            add(batch, (byte) 1, manager.lastSensor1Value, seconds, now);
            add(batch, (byte) 2, manager.lastSensor2Value, seconds, now);
            add(batch, (byte) 3, manager.lastSensor3Value, seconds, now);
            add(batch, (byte) 4, manager.lastSensor4Value, seconds, now);
            add(batch, (byte) 5, manager.lastSensor5Value, seconds, now);
            batch.addAll(manager.pendingReadings);
            manager.pendingReadings.clear();
        }
        if (batch.isEmpty()) {
            return;
        }
        Realm realm = Q_2.N(SensorDataManager.buildRealmConfig());
        realm.beginTransaction();
        realm.insert(batch);
        realm.commitTransaction();
        realm.close();
    }

    private static void add(ArrayList<SensorReading> batch, byte type, double value, int seconds, long now) {
        if (value != -100.0) {
            batch.add(new SensorReading(type, value, seconds, now));
        }
    }
}

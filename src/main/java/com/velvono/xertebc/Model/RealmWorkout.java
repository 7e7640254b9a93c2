/*
 * Persists the position within a workout so it can be resumed, one record per Realm file chosen by
 * path through FatigueMeasurement.buildRealmConfig. get returns a detached copy of the first
 * record. next_interval and save_progress update that same record in write transactions, the first
 * on the caller's thread and the second on a background thread. None of the static methods creates
 * a record, so when the file has none they return null or change nothing. Each opens its own Realm
 * instance and closes it before finishing.
 */
package com.velvono.xertebc.Model;

import android.os.AsyncTask;

import com.velvono.common.workout.Workout;
import com.velvono.xertebc.Fatigue.FatigueMeasurement;
import com.velvono.xertebc.ShiftController;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.com_velvono_xertebc_Model_RealmWorkoutRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Persisted workout progress, used to "resume" a workout
 */

public class RealmWorkout extends RealmObject implements com_velvono_xertebc_Model_RealmWorkoutRealmProxyInterface {
    /**
     * path and workout are the two strings that get_workout hands to the Workout constructor.
     */
    public String path;
    public String workout;
// Index of the current interval
    public int interval_index;
    /**
     * Progress counters: next_interval sets interval_index and total_progress and resets
     * interval_progress to 0, while save_progress rewrites interval_progress and elapsed_time.
     */
    public int interval_progress;
    public int total_progress;
    public long start_time;
    public String chat_channel;
    public int elapsed_time;

    public RealmWorkout() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * copyFromRealm takes the record out before close, because a managed object cannot be read
     * once its Realm is closed. The caller gets a plain object whose changes are not saved.
     */
    static public RealmWorkout get(String path) {
        Realm real = Realm.getInstance(FatigueMeasurement.buildRealmConfig(path));
        if (real == null)   // Maybe fail elsewhere
            return null;
        RealmWorkout rw = real.where(RealmWorkout.class).findFirst();
        if (rw != null) {
            rw = real.copyFromRealm(rw);
        }
        real.close();
        return rw;
    }
    /**
     * Runs its transaction synchronously on the calling thread and stores set_index as
     * interval_index.
     */
    static public void next_interval(String path, final int set_index, final int total_progress) {
        Realm real = Realm.getInstance(FatigueMeasurement.buildRealmConfig(path));
        if (real == null)   // Maybe fail elsewhere
            return;
        real.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmWorkout rw = realm.where(RealmWorkout.class).findFirst();
                if (rw != null) {
                    // Writes go through the realmSet$ accessors so they reach the managed proxy;
                    // interval_progress is zeroed so the new interval starts from no progress.
                    rw.realmSet$interval_index(set_index);
                    rw.realmSet$interval_progress(0);
                    rw.realmSet$total_progress(total_progress);
                }
            }
        });
        real.close();
    }

    // Runs on a background thread
    static public void save_progress(final String path, final int interval_progress, final int elapsed_time) {
        // The Realm is opened inside the runnable because a Realm instance may only be used on the
        // thread that opened it.
        Runnable runner = () -> {
            Realm real = Realm.getInstance(FatigueMeasurement.buildRealmConfig(path));
            if (real == null)   // Maybe fail elsewhere
                return;
            real.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmWorkout rw = realm.where(RealmWorkout.class).findFirst();
                    if (rw != null) {
                        rw.realmSet$interval_progress(interval_progress);
                        rw.realmSet$elapsed_time(elapsed_time);
                    }
                }
            });
            real.close();
        };
        // Returns at once; the queued runnable performs the write later on a background thread.
        AsyncTask.execute(runner);
    }

    public Workout get_workout(ShiftController shift) {
        // Builds a new Workout from the stored path and workout strings on each call, with null as
        // the last argument.
        return new Workout(shift, path, workout, null);
    }

    @Override
    public String toString() {
        // elapsed_time is not included in this string.
        return "RealmWorkout{" +
                "path='" + path + '\'' +
                ", workout='" + workout + '\'' +
                ", interval_index=" + interval_index +
                ", interval_progress=" + interval_progress +
                ", total_progress=" + total_progress +
                ", start_time=" + start_time +
                ", chat_channel='" + chat_channel + '\'' +
                '}';
    }

    /**
     * Proxy-interface accessors over the plain fields; on a managed instance Realm's proxy
     * overrides them to use storage.
     */
    @Override
    public String realmGet$chat_channel() {
        return chat_channel;
    }

    @Override
    public int realmGet$elapsed_time() {
        return elapsed_time;
    }

    @Override
    public int realmGet$interval_index() {
        return interval_index;
    }

    @Override
    public int realmGet$interval_progress() {
        return interval_progress;
    }

    @Override
    public String realmGet$path() {
        return path;
    }

    @Override
    public long realmGet$start_time() {
        return start_time;
    }

    @Override
    public int realmGet$total_progress() {
        return total_progress;
    }

    @Override
    public String realmGet$workout() {
        return workout;
    }

    @Override
    public void realmSet$chat_channel(String chat_channel) {
        this.chat_channel = chat_channel;
    }

    @Override
    public void realmSet$elapsed_time(int elapsed_time) {
        this.elapsed_time = elapsed_time;
    }

    @Override
    public void realmSet$interval_index(int interval_index) {
        this.interval_index = interval_index;
    }

    @Override
    public void realmSet$interval_progress(int interval_progress) {
        this.interval_progress = interval_progress;
    }

    @Override
    public void realmSet$path(String path) {
        this.path = path;
    }

    @Override
    public void realmSet$start_time(long start_time) {
        this.start_time = start_time;
    }

    @Override
    public void realmSet$total_progress(int total_progress) {
        this.total_progress = total_progress;
    }

    @Override
    public void realmSet$workout(String workout) {
        this.workout = workout;
    }

}

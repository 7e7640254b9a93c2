/*
 * Realm model for the progress of one workout run: its path, workout text, interval index,
 * progress counters, interval count, start time and chat channel. findByPath reads it from the
 * realm that RideSession opens for a path, and WorkoutUpdateTask writes intervalProgress and
 * intervalCount back through the same kind of lookup. Both use findFirst, so only the first
 * RealmWorkout in such a realm is ever read or updated.
 */
package app.ride.data;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import app.power.RideSession;

public class RealmWorkout extends RealmObject {
    public String path;
    public String workout;
    public int intervalIndex;
    public int intervalProgress;
    public int totalProgress;
    public int intervalCount;
    public long startTime;
    public String chatChannel;

    public RealmWorkout() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Opens the realm configured for path and takes its first RealmWorkout. It copies that row out
     * with copyFromRealm before closing, because a managed object can't be used once its Realm is
     * closed. The caller gets a detached copy, whose changes are not saved back, or null when the
     * realm holds no workout.
     */
    public static RealmWorkout findByPath(final String path) {
        Realm remote = Realm.getInstance(RideSession.openRealm(path));
        if (remote == null) {
            return null;
        }

        RealmWorkout item = remote.where(RealmWorkout.class).findFirst();
        if (item != null) {
            RealmWorkout manage = remote.copyFromRealm(item);
            item = manage;
        }
        remote.close();

        return item;
    }

    public String getChatChannel() {
        return chatChannel;
    }

    public int getIntervalCount() {
        return intervalCount;
    }

    public int getIntervalIndex() {
        return intervalIndex;
    }

    public int getIntervalProgress() {
        return intervalProgress;
    }

    public String getPath() {
        return path;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getTotalProgress() {
        return totalProgress;
    }

    public String getWorkout() {
        return workout;
    }

    public void setIntervalCount(int intervalCount) {
        this.intervalCount = intervalCount;
    }

    public void setIntervalIndex(int intervalIndex) {
        this.intervalIndex = intervalIndex;
    }

    public void setIntervalProgress(int intervalProgress) {
        this.intervalProgress = intervalProgress;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTotalProgress(int totalProgress) {
        this.totalProgress = totalProgress;
    }

    public void setWorkout(String workout) {
        this.workout = workout;
    }

    @Override
    public final String toString() {
        return "RealmWorkout{" +
                "path='" + getPath() + '\'' +
                ", workout='" + getWorkout() + '\'' +
                ", interval_index=" + getIntervalIndex() +
                ", interval_progress=" + getIntervalProgress() +
                ", total_progress=" + getTotalProgress() +
                ", start_time=" + getStartTime() +
                ", chat_channel='" + getChatChannel() + '\'' +
                '}';
    }

    public void setChatChannel(String chatChannel) {
        this.chatChannel = chatChannel;
    }
}

/*
 * Records a live activity's data points into a per-activity Realm and later turns them into a FIT
 * file through NativeFit. A helper either resumes the most recent stored activity or starts a new
 * one tagged with its start time. processEvent and write queue points in realmQueue, and syncRealm
 * flushes the queue in one transaction; writing and the queue's monitor let close wait for a flush
 * in progress. finalizeActivity stops further events, flushes what is left, and names and marks
 * the stored activity. generateValidFitFile reads the points back on a background thread and
 * encodes them as one byte stream.
 */
package com.velvono.xertebc.web_api_interface;

import android.content.Context;

import com.velvono.common.upload.EndActivityListener;
import com.velvono.common.workout.Workout;
import com.velvono.libxert.ICallback;
import com.velvono.xertebc.Fatigue.FatigueMeasurement;
import com.velvono.xertebc.MainActivity;
import com.velvono.xertebc.Model.RealmActivity;
import com.velvono.xertebc.Model.RealmWorkout;
import com.velvono.xertebc.NativeFit;
import com.velvono.xertebc.Utils.XertLogger;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class FitActivityHelper {
    public static final String TAG = "FitActivityHelper";

    /**
     * Milliseconds since the epoch; getActivityName and getActivityDuration both read it.
     */
    public long startTime;
    /**
     * Stays Long.MIN_VALUE until finalizeActivity sets it.
     */
    public long endTime = Long.MIN_VALUE;
    public final RealmActivity.Item currentActivity;
    public final RealmConfiguration realmConfig;

    /**
     * Points waiting to be inserted. Every access synchronizes on this deque, and its monitor also
     * serves as the signal close waits on.
     */
    public final ArrayDeque<RealmDataPoint> realmQueue = new ArrayDeque<>();
    public AtomicBoolean writing = new AtomicBoolean(false);

    /**
     * Once true, processEvent drops incoming points.
     */
    public boolean finalized = false;

    /**
     * Resumes the most recent activity from the default Realm, reusing its start time and tag so
     * new points land in the same per-activity store; such an activity must already exist.
     */
    public FitActivityHelper(Context context){
        Realm realm = Realm.getDefaultInstance();
        RealmActivity latest = RealmActivity.getMostRecent(realm);
        startTime = latest.realmGet$startTime();
        currentActivity = new RealmActivity.Item(latest);
        realmConfig = FatigueMeasurement.buildRealmConfig(latest.realmGet$activity_tag());
        realm.close();
    }

    /**
     * Starts a new activity now: the tag is the start time plus "FIT", the name reads e.g.
     * "Morning Ride (in progress)", and a session marker point is queued.
     */
    public FitActivityHelper(String sessionType, Context context) {
        startTime = System.currentTimeMillis();
        currentActivity = RealmActivity.create(createActivityTag(startTime), getActivityName(), startTime);

        realmConfig = FatigueMeasurement.buildRealmConfig(getActivityTag());
        session(sessionType, startTime);
    }

    /**
     * Deletes the activity's stored info in its own transaction and runs post only after the
     * commit, inside the callback.
     */
    public void deleteInfo(Runnable post){
        if (currentActivity != null) {
            currentActivity.getInfo((realm, info)->{
                realm.beginTransaction();
                info.deleteFromRealm();
                realm.commitTransaction();
                if(post != null) post.run();
            });
        }
    }

    public String getActivityName(){
        Calendar c = new GregorianCalendar();
        c.setTimeInMillis(startTime);
        return new CalendarHelper().whenToday(c) + " Ride (in progress)";
    }

    /**
     * True only when a most recent activity exists and is not finalized. The flag is read right
     * after getMostRecent returns, so it reflects the callback only if that ran before returning.
     */
    public static boolean previousActivityExists(){
        AtomicBoolean result = new AtomicBoolean(false);
        RealmActivity.getMostRecent((realm, info)->{
            if (info != null && !info.finalized())
                result.set(true);
        });
        return result.get();
    }

    /**
     * E.g. a start time of 1000 ms gives "1000FIT"; the same tag selects the per-activity Realm.
     */
    public static String createActivityTag(long startTime){
        return startTime + "FIT";
    }

    public String getActivityTag(){
        return currentActivity.tag;
    }

    public String getActivityType() { return currentActivity.getInfo().getSessionType(); }


    public static void generateValidFitFile(Context context, RealmActivity info, ICallback<File> actionOnFile){
        // The file sits under the app's private "fit" folder and is named from the activity's
        // start time.
        File root = new File(context.getFilesDir(), "fit");
        File file = new File(root, getFilename(info.realmGet$startTime()));
        long startTime = info.realmGet$startTime();
        // mkdirs on the file path creates the "fit" folder plus a directory with the file's name.
        // delete then removes that directory, or any older file, so createNewFile starts from
        // nothing.
        file.mkdirs();
        file.delete();
        try {
            // If the file could not be created fresh, the callback gets neither an error nor a
            // file.
            if (!file.createNewFile()) {
                actionOnFile.onResult(null, null);
                return;
            }
        }catch(IOException e){
            e.printStackTrace();
            actionOnFile.onResult(e, null);
            return;
        }

        long nanoTimeStart = System.nanoTime();
        String tag = info.realmGet$activity_tag();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Points come from the activity's own Realm, while developer field definitions
                // come from the default Realm.
                Realm realm = FatigueMeasurement.buildRealm(tag);
                Realm superstore = Realm.getDefaultInstance();
                if (realm == null || superstore == null) return;

                RealmQuery<RealmDataPoint> q = realm.where(RealmDataPoint.class);
                // Ascending timestamps hand the points over in recorded order.
                q.sort("timestamp", Sort.ASCENDING);
                RealmResults<RealmDataPoint> data = q.findAll();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // scratch buffer for one encoded data point (timestamp + payload)
                final ByteBuffer bb = ByteBuffer.allocate(48);
                // 48 bytes cover the 8-byte timestamp plus the largest payload built in
                // RealmDataPoint, 25 bytes for three doubles. Native order matches the order the
                // payloads were packed in.
                bb.order(ByteOrder.nativeOrder());
                boolean have_dev_field = false;
                for (RealmDataPoint item : data) {
                    // A single dev field or workout reference point is enough to switch the whole
                    // file to the dev field path below.
                    if (RealmDataPoint.Type.DEV_FIELD_FLOAT32.equals(item.getType()) ||
                            RealmDataPoint.Type.WORKOUT_REFERENCE.equals(item.getType())
                    )
                        have_dev_field = true;
                    // rewind lets each point overwrite the previous one, and only the bytes up to
                    // position are copied out.
                    bb.rewind();
                    item.write(bb);
                    baos.write(bb.array(), bb.arrayOffset(), bb.position());
                }

                // write session to end of data
                ByteBuffer bb2 = ByteBuffer.allocateDirect(baos.size() + Long.BYTES + 1);
                // The stream ends with a terminator: timestamp -1, whose eight bytes are all ones
                // in either byte order, followed by the generic session type byte.
                bb2.put(baos.toByteArray());
                bb2.putLong(-1);
                bb2.put(RealmDataPoint.Type.SESSION_GENERIC.getVal());

                if (have_dev_field) {
                    XertLogger.log("SAVE: has dev fields");
                    RealmResults<RealmDeveloperField> elems = superstore.where(RealmDeveloperField.class).findAll();

                    // Each definition takes 83 bytes: id, base type and field size, then the name
                    // padded or cut to 64 bytes and the units to 16.
                    ByteBuffer dbb = ByteBuffer.allocateDirect(elems.size() * (1 + 1 + 1 + 64 + 16));
                    dbb.order(ByteOrder.nativeOrder());
                    for (RealmDeveloperField el: elems){
                        dbb.put(el.realmGet$id());
                        dbb.put(el.realmGet$base_type());
                        dbb.put(el.realmGet$field_size());
                        dbb.put(Arrays.copyOf(el.realmGet$name().getBytes(), 64));
                        dbb.put(Arrays.copyOf(el.realmGet$units().getBytes(), 16));
                    }
                    XertLogger.log("SAVE: calling NativeFit.processFile dev fields");

                    try {
                        // Epoch seconds are passed. A failure here is logged and reported to the
                        // callback without the file.
                        NativeFit.process(file.getAbsolutePath(), startTime / 1000, bb2, dbb, 204); // epoch in seconds
                    } catch (Exception e) {
                        XertLogger.log("SAVE: crashed saving dev fields (" + e.toString() + ")");
                        realm.close();
                        superstore.close();
                        actionOnFile.onResult(new IOException(e), null);
                        return;
                    }
                }
                else {
                    XertLogger.log("SAVE: calling NativeFit.processFile no dev fields");
                    // Without dev fields, only the point stream is passed.
                    NativeFit.process_v10(file.getAbsolutePath(), startTime / 1000, bb2); // epoch in seconds
                }
                // Both Realms are closed on the thread that opened them, before the callback runs
                // on that same background thread.
                realm.close();
                superstore.close();
                XertLogger.log("SAVE: got past NativeFit.processFile");
                long nanoTimeStop = System.nanoTime();
                long durationMs = (nanoTimeStop-nanoTimeStart)/1000000;
                actionOnFile.onResult(null, file);
            }
        });
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();

        // Posted as soon as the thread starts, not when the file is done.
        MainActivity.postNotification(context, "Activity Post-Processing Started.");
    }

    /**
     * Builds "xert_" plus the lower-case part of day and "_ride". Then come year, day, month,
     * 12-hour hour, minutes and seconds in that order, with no am/pm marker, formatted in the
     * default locale.
     */
    public static String getFilename(long startTime){
        // get elements of date format in current locale
        Calendar c = GregorianCalendar.getInstance();
        c.setTimeInMillis(startTime);
        CalendarHelper h = new CalendarHelper();

        String pre = "xert_"; String timeStamp;

        pre += h.whenToday(c).toLowerCase() + "_ride";

        SimpleDateFormat formatter = new SimpleDateFormat("_yyyy_d_M_h_mm_ss", Locale.getDefault());
        timeStamp = formatter.format(c.getTime());
        return pre + timeStamp + ".fit";
    }

    /**
     * Order matters. finalized is set before the flush so processEvent stops queueing, and the
     * flush runs before the info update so every queued point is stored by the time the activity
     * is marked finalized.
     */
    public synchronized void finalizeActivity(Context cntxt, EndActivityListener listener) {
        endTime = System.currentTimeMillis();
        finalized = true;
        syncRealm(true);
        currentActivity.getInfo((realm, info) -> {
            RealmWorkout rw = RealmWorkout.get(currentActivity.tag);

            realm.beginTransaction();
            // A linked workout with a non-empty workout string supplies the name; otherwise a name
            // is built from the stored info.
            String workoutName = (rw == null || rw.realmGet$workout().isEmpty())
                    ? FatigueMeasurement.formatActivityName(cntxt, info)
                    : Workout.get_workout_name(rw.realmGet$workout());
            info.realmSet$name(workoutName);
            info.realmSet$endTime(endTime);
            info.setFinalized();
            realm.commitTransaction();
            // The listener receives 1 only after the commit.
            if (listener != null) listener.onSaveActivityEvent(1);
        });
    }

    /**
     * Null points are dropped. The lock is released before syncRealm, which takes it again. E.g.
     * adding the 10th point calls syncRealm(false), which needs more than 10 points, so the flush
     * happens on the 11th.
     */
    public void write(RealmDataPoint data){
        if (data == null) return;
        synchronized (realmQueue){
            realmQueue.addLast(data);
            if(realmQueue.size() < 10)
                return;
        }
        syncRealm(false);
    }

    /**
     * If a flush is marked in progress, this waits up to 5 seconds for syncRealm's notify; wait
     * releases the queue's lock so that flush can finish.
     */
    public void close(){
        synchronized (realmQueue){
            Runnable closeRealm = new Runnable() {
                @Override
                public void run() {
                    System.out.println("FitActivityHelper closed");
                }
            };

            if(writing.get()) {
                try{ realmQueue.wait(5000); }catch(Exception e){};
                closeRealm.run();
            }else {
                closeRealm.run();
            }
        }
    }

    public final Realm buildRealm(){
        if (this.realmConfig == null) return null;
        return Realm.getInstance(this.realmConfig);
    }

    /**
     * With now set, any non-empty queue is written; otherwise more than 10 points are needed.
     * writing brackets the insert so close knows to wait, and notify wakes it once the queue is
     * cleared.
     */
    public final void syncRealm(boolean now){
        synchronized (realmQueue){
            if((now && realmQueue.size() > 0) || realmQueue.size() > 10) {
                writing.set(true);
                Realm realm = buildRealm();
                if (realm == null) return;
                realm.beginTransaction();
                realm.insert(realmQueue);
                realm.commitTransaction();
                realm.close();
                realmQueue.clear();
                writing.set(false);
                realmQueue.notify();
            }else {
                return;
            }
        }
    }

    /**
     * Synchronized with finalizeActivity, so a point is either queued before finalizing begins or
     * dropped.
     */
    public synchronized void processEvent(RealmDataPoint.IRealmDataPoint pt){
        if(finalized) return;
        write(pt.toRealm());
    }

    /**
     * Matches by substring in this order, so a tag containing both "CYCLING" and "RUNNING" counts
     * as cycling; null or no match gives generic.
     */
    public final RealmDataPoint.Type sessionType(String sessionTag){
        if (sessionTag == null)
            return RealmDataPoint.Type.SESSION_GENERIC;
        else if (sessionTag.contains("CYCLING") || sessionTag.contains("BIOSHIFT"))
            return RealmDataPoint.Type.SESSION_CYCLING;
        else if (sessionTag.contains("RUNNING"))
            return RealmDataPoint.Type.SESSION_RUNNING;
        else if (sessionTag.contains("SWIMMING"))
            return RealmDataPoint.Type.SESSION_SWIMMING;
        else return RealmDataPoint.Type.SESSION_GENERIC;
    }

    /**
     * Records the session on the activity and queues a marker point stamped with the current time
     * rather than startTime.
     */
    public void session(String sessionTag, long startTime){
        if (currentActivity != null) {
            currentActivity.session(sessionTag, startTime);
            write(new RealmDataPoint(System.currentTimeMillis(), sessionType(sessionTag)));
        }
    }

    /**
     * Returns -1 when there is no activity or no stored info; otherwise the info's duration up to
     * now.
     */
    public long getSessionDuration(){
        if (currentActivity != null) {
            RealmActivity info = currentActivity.getInfo();
            if (info != null)
                return info.getSessionDuration(System.currentTimeMillis());
        }
        return -1;
    }

    /**
     * Milliseconds since startTime, whether or not the activity is finalized.
     */
    public long getActivityDuration() {
        return (System.currentTimeMillis() - startTime);
    }
}

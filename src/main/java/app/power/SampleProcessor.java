/*
 * Handles each debounced batch of samples. It tracks the most common cadence-to-power bucket in
 * the session's ModeTracker, stores the newest power, adds a zero sample after a four-second gap,
 * and feeds every sample in time order to rideListener and eventHandler through one Realm
 * instance. counter cycles 1, 2, 0 across batches, and whenever it reaches 0 a DelayedPostTask is
 * posted to the main thread, even while the session has no temporary Realm.
 */
package app.power;

import android.content.Context;
import android.util.SparseIntArray;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.XertApp;

import io.realm.Realm;

import j$.util.Collection$_EL;
import j$.util.Comparator$_CC;
import j$.util.stream.Collectors;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.Iterator;
import java.util.List;

import app.reactive.Debounce;
import app.sensors2.AppBoundTask;
import app.sensors2.WeakSubscriber;
import app.util2.PermissionHelper;

public final class SampleProcessor extends WeakSubscriber {
    public final RideSession owner;
    public final MainService service;
    /**
     * Timestamp of the newest sample seen. It stays -1 until the first batch that has samples, and
     * while it is -1 gap detection is off.
     */
    public long lastTimestamp;
    /**
     * Set once the gap exceeds 3999 ms and cleared by the next batch that has samples, so every
     * batch in between gets a zero added.
     */
    public boolean pending;
    public int counter;

    public SampleProcessor(RideSession rideSession, Debounce debounce, MainService mainService) {
        super(debounce);
        this.lastTimestamp = -1L;
        this.pending = false;
        this.counter = 0;
        this.owner = rideSession;
        this.service = mainService;
    }

    @Override // app.sensors2.WeakSubscriber
    public final void onEvent(Object obj) {
        AppBoundTask appBoundTask;
        List list = (List) obj;
        // The counter advances before the early return, so the every-third-batch post continues
        // without a Realm. Batches 1, 2 and 3 give counter values 1, 2 and 0.
        int i = (this.counter + 1) % 3;
        this.counter = i;
        RideSession rideSession = this.owner;
        // Without a temporary Realm the batch is dropped, but the periodic event is still posted.
        if (rideSession.tempRealm == null) {
            if (i == 0) {
                PermissionHelper.runOnMainThread(new DelayedPostTask(rideSession, System.currentTimeMillis()));
            }
            return;
        }
        // Sorting by timestamp makes the last element the newest and feeds the listeners in time
        // order.
        List listSorted = (List) Collection$_EL.stream(list).sorted(Comparator$_CC.comparingLong(new TimestampKey()))
                .collect(Collectors.toList());
        for (AppBoundTask appBoundTask2 : (List<AppBoundTask>) listSorted) {
            double value = appBoundTask2.getValue();
            double d2 = rideSession.cadenceSeries.value;
            ModeTracker modeTracker = rideSession.modeState;
            // Mode tracking skips samples whose value is below 1 and skips all samples while
            // cadence is below 1.
            if (value >= 1.0d && d2 >= 1.0d) {
                // Bucket the cadence-to-power ratio and track the two most frequent buckets over the last 1200 samples.
                int iPow = (int) (d2 / (Math.pow(value, 0.3333333333333333d) * 1.0d));
                // For example, cadence 90 with power 343 gives 90 / 7 = 12.86, which is truncated
                // to bucket 12. The tracker's bytes are read as a ring of ints, with the version
                // as the write slot, and the old bucket in that slot is evicted as the new one is
                // stored.
                IntBuffer intBufferAsIntBuffer = ByteBuffer.wrap(modeTracker.getData()).asIntBuffer();
                int i3 = intBufferAsIntBuffer.get(modeTracker.getVersion());
                intBufferAsIntBuffer.put(modeTracker.getVersion(), iPow);
                modeTracker.setVersion(modeTracker.getVersion() + 1);
                // Wrapping after 1200 slots keeps the counts limited to the last 1200 tracked
                // samples.
                if (modeTracker.getVersion() >= 1200) {
                    modeTracker.setVersion(0);
                }
                SparseIntArray sparseIntArray = modeTracker.counts;
                // The evicted bucket loses one count and is removed at zero. At start the slot
                // holds bucket 0, which gives -1 and is simply deleted.
                int i4 = sparseIntArray.get(i3) - 1;
                if (i4 < 1) {
                    sparseIntArray.delete(i3);
                } else {
                    sparseIntArray.put(i3, i4);
                }
                int i5 = sparseIntArray.get(iPow) + 1;
                sparseIntArray.put(iPow, i5);
                int i6 = modeTracker.maxValue;
                // When the evicted bucket was neither leader, only the new bucket can change the
                // ranking, so it is compared in place. Otherwise computeModes is called.
                if (i3 != i6 && i3 != modeTracker.secondValue) {
                    int i7 = modeTracker.maxCount;
                    if (i5 > i7) {
                        if (iPow != i6) {
                            modeTracker.secondValue = i6;
                            modeTracker.secondCount = i7;
                        }
                        modeTracker.maxValue = iPow;
                        modeTracker.maxCount = i5;
                        // The scale follows a new leader only once it has more than 3 samples,
                        // using the bucket midpoint, so bucket 12 gives 12.5.
                        if (i5 > 3) {
                            modeTracker.scale = iPow * 1.0d + 0.5d;
                        }
                    } else if (i5 > modeTracker.secondCount) {
                        modeTracker.secondValue = iPow;
                        modeTracker.secondCount = i5;
                    }
                } else {
                    modeTracker.computeModes();
                }
                // Both leader counts are refreshed from the map, so they hold after either path.
                modeTracker.secondCount = sparseIntArray.get(modeTracker.secondValue);
                int i9 = sparseIntArray.get(modeTracker.maxValue);
                modeTracker.maxCount = i9;
                int i8 = modeTracker.secondCount;
                int i10 = i9 + i8;
                // With more than 6 samples across the two leaders, the scale becomes their
                // count-weighted midpoint. For example, bucket 12 with 5 samples and bucket 13
                // with 3 give (12.5×5 + 13.5×3) / 8 = 12.875.
                if (i10 > 6) {
                    int maxValue = modeTracker.maxValue;
                    modeTracker.scale = ((modeTracker.secondValue * 1.0d + 0.5d) * i8 + (maxValue * 1.0d + 0.5d) * i9) / i10;
                }
            }
        }
        if (listSorted.isEmpty()) {
            appBoundTask = null;
        } else {
            appBoundTask = (AppBoundTask) listSorted.get(listSorted.size() - 1);
        }
        // The newest sample's value becomes the session's current power and resets gap detection.
        if (appBoundTask != null) {
            double value2 = appBoundTask.getValue();
            rideSession.powerSeries.value = value2;
            this.lastTimestamp = appBoundTask.timestamp;
            this.pending = false;
        } else if (this.lastTimestamp != -1) {
            // The gap is measured against System.currentTimeMillis, so this relies on sample
            // timestamps using that clock.
            if (System.currentTimeMillis() - this.lastTimestamp > 3999) {
                this.pending = true;
            }
        }
        if (this.pending) {
            // No samples for about four seconds: record an explicit zero.
            ZeroSample zeroSample = new ZeroSample((Context) rideSession.serviceRef.get());
            // The zero is appended after sorting, so it reaches the listeners last.
            listSorted.add(zeroSample);
            Context context = this.service;
            if (context != null) {
                Context applicationContext = context.getApplicationContext();
                if (applicationContext instanceof XertApp) {
                    ((XertApp) applicationContext).dispatchEvent(zeroSample);
                }
            }
        }
        // Listeners are fed only when a Realm exists and the list holds at least one sample, real
        // or zero.
        if (rideSession.tempRealm != null && !listSorted.isEmpty()) {
            Realm realm = Realm.N(rideSession.tempRealm);
            realm.b();
            Iterator it2 = listSorted.iterator();
            while (it2.hasNext()) {
                AppBoundTask appBoundTask3 = (AppBoundTask) it2.next();
                double value3 = appBoundTask3.getValue();
                long j = appBoundTask3.timestamp;
                // Each sample goes to both listeners with the same Realm instance, rideListener
                // first.
                rideSession.rideListener.addSample(realm, j, value3);
                rideSession.eventHandler.addSample(realm, j, value3);
            }
            realm.q();
            realm.close();
        }
        // The post comes after processing, so the event follows the updated session.
        if (this.counter == 0) {
            PermissionHelper.runOnMainThread(new DelayedPostTask(rideSession, System.currentTimeMillis()));
        }
    }
}

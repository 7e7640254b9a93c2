/*
 * Collects a recording session's data points in a pending list and hands them off in batches.
 * onSample and recordSport add points through enqueue. When the list reaches 20 and no flush is
 * running, flush claims the flushing flag, swaps in an empty list and submits the full one with a
 * running batch number as an ActionRunnable. The static helpers look for a RealmActivity that is
 * not finalized, to detect or reopen an unfinished session.
 */
package app.sync2;

import android.util.ArrayMap;

import app.power.RideSession;
import app.ride.data.NamedTimestamp;
import com.velvono.xertebc.Model.RealmActivity;
import app.sensors2.BaseSample;
import tasks.ActionRunnable;

import io.realm.I_2;
import io.realm.Q_2;
import io.realm.RealmQuery;
import io.realm.g0_2;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class SessionBuffer {
   public static final int DEFAULT_FLAGS = 0;
   public long lastSyncTime;
   /**
    * Holds the list being filled. Because enqueue and flush share this object's monitor and flush
    * replaces the list wholesale, no point is added to a list after it is handed off.
    */
   public final AtomicReference pending;
   public final AtomicBoolean flushing;
   public final AtomicInteger counter;
   /**
    * Checked only by onSample; recordSport still enqueues after it is set.
    */
   public boolean closed;
   public final long sessionId;
   public final NamedTimestamp config;
   public final g0_2 realmConfig;

   public SessionBuffer(long sessionId, NamedTimestamp config) {
      this.lastSyncTime = Long.MIN_VALUE;
      this.pending = new AtomicReference(new ArrayList(40));
      this.flushing = new AtomicBoolean(false);
      this.counter = new AtomicInteger(0);
      this.closed = false;
      new ArrayMap();
      this.sessionId = sessionId;
      this.config = config;
      this.realmConfig = RideSession.openRealm(config.name);
   }

   /**
    * Returns true only when the query yields at least one record and the record taken from it also
    * reports finalized() as false. The AtomicBoolean just carries that answer past realm.close().
    */
   public static boolean hasUnfinishedSession() {
      AtomicBoolean found = new AtomicBoolean(false);
      Q_2 realm = Q_2.M();
      RealmQuery query = realm.R(RealmActivity.class);
      query.b("finalized", Boolean.FALSE);
      query.h("endTime", 2);
      I_2 results = query.d();
      if(results.size() > 0) {
         RealmActivity settings = (RealmActivity)results.s.b();
         Objects.toString(settings);
         if(settings != null) {
            settings.realmGet$activity_tag();
         }

         if(settings != null && !settings.finalized()) {
            found.set(true);
         }
      }

      realm.close();
      return found.get();
   }

   /**
    * Runs the same query as hasUnfinishedSession and builds the buffer from the record it yields,
    * so it relies on such a record existing.
    */
   public static SessionBuffer openUnfinished() {
      Q_2 realm = Q_2.M();
      RealmQuery query = realm.R(RealmActivity.class);
      query.b("finalized", Boolean.FALSE);
      query.h("endTime", 2);
      I_2 results = query.d();
      RealmActivity settings;
      if(results.size() > 0) {
         settings = (RealmActivity)results.s.b();
      } else {
         settings = null;
      }

      // The stored start time becomes this buffer's sessionId.
      SessionBuffer buffer = new SessionBuffer(settings.realmGet$startTime(), new NamedTimestamp(settings));
      realm.close();
      return buffer;
   }

   public final synchronized void onSample(BaseSample sample) {
      if(!this.closed) {
         RealmDataPoint point = sample.nextSample();
         if(point != null) {
            this.enqueue(point);
         }
      }
   }

   /**
    * Substrings are tested in this order, so a name containing both "Ride" and "Run" counts as
    * cycling; null or an unmatched name such as "Walk" gives generic. The three payload bytes are
    * the SESSION marker, the sport code and the generic sub-sport code.
    */
   public final void recordSport(String sportName) {
      FitSport sport;
      if(sportName == null) {
         sport = FitSport.FIT_SPORT_GENERIC;
      } else if(sportName.contains("Ride")) {
         sport = FitSport.FIT_SPORT_CYCLING;
      } else if(sportName.contains("Run")) {
         sport = FitSport.FIT_SPORT_RUNNING;
      } else if(sportName.contains("Swim")) {
         sport = FitSport.FIT_SPORT_SWIMMING;
      } else if(sportName.contains("Weight")) {
         sport = FitSport.FIT_SPORT_TRAINING;
      } else if(sportName.contains("Row")) {
         sport = FitSport.FIT_SPORT_ROWING;
      } else {
         sport = FitSport.FIT_SPORT_GENERIC;
      }

      FitSubSport subSport = FitSubSport.FIT_SUB_SPORT_GENERIC;
      long now = System.currentTimeMillis();
      RealmDataPoint point = new RealmDataPoint();
      point.timestamp = now;
      point.type = FieldType.DEV_FIELD_FLOAT32.value;
      point.payload = new byte[]{FieldType.SESSION.value, sport.code, subSport.code};
      this.enqueue(point);
   }

   /**
    * Waits in 100 ms steps until the flag moves from false to true. This class never clears it, so
    * a later flush proceeds only once it is reset elsewhere.
    */
   public final synchronized void flush() {
      while(!this.flushing.compareAndSet(false, true)) {
         try {
            synchronized(this.flushing) {
               this.flushing.wait(100L);
            }
         } catch (Exception e) {
            // retry until the running flush has finished
         }
      }

      int batch = this.counter.getAndIncrement();
      // Swapping before submitting means points enqueued from now on go to the fresh list, not the
      // batch being written.
      ArrayList batchItems = (ArrayList)this.pending.getAndSet(new ArrayList(40));
      io.realm.e_2.w.submit(new ActionRunnable(this, batchItems, batch));
   }

   public final synchronized void enqueue(RealmDataPoint point) {
      ArrayList items = (ArrayList)this.pending.get();
      items.add(point);
      // While a flush runs, the list keeps growing past 20, and the first enqueue after the flag
      // clears flushes everything held. Below 20, only a direct flush call hands points off.
      if(items.size() >= 20 && !this.flushing.get()) {
         items.size();
         this.flush();
      }

   }
}

/*
 * Runs one of two jobs, chosen by the constructor used. Kind 0 writes the data points of a named
 * session store to a FIT file through NativeFit and passes the file to a MultiCallback. Kind 1
 * records an exception through a CrashHandler's EventBuilder. subject, target and owner hold
 * different types for each kind and are cast back only in the matching branch.
 */
package app.sync2;

import android.util.ArrayMap;

import app.crash.CrashHandler;
import app.crash.CrashSession;
import app.crash.event.EventBuilder;
import app.home.ui.MultiCallback;
import app.power.RideSession;
import app.util2.DebugLog;

import com.velvono.xertebc.NativeFit;

import io.realm.Q_2;
import io.realm.RealmQuery;
import io.realm.g0_2;
import io.realm.internal.t_2;
import io.realm.x0_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public final class SessionExportTask implements Runnable {
   // 0: write a session to a FIT file, 1: record a crash event
   public final int kind;
   public final Serializable subject;
   public final Object target;
   public final long timestamp;
   public final Object owner;

   /**
    * timestamp is in milliseconds and is divided by 1000 for the native writer, so 5000 becomes 5.
    */
   public SessionExportTask(String realmName, File file, long timestamp, long ignoredTime, MultiCallback callback) {
      this.kind = 0;
      this.subject = realmName;
      this.target = file;
      this.timestamp = timestamp;
      this.owner = callback;
   }

   public SessionExportTask(CrashHandler handler, long timestamp, Exception error, Thread thread) {
      this.kind = 1;
      this.owner = handler;
      this.timestamp = timestamp;
      this.subject = error;
      this.target = thread;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         this.exportSession();
         return;
      default:
         this.recordCrash();
         return;
      }
   }

   /**
    * Needs both the session's store and the default one; if either is missing, whichever one
    * opened is closed and the callback is never called.
    */
   private void exportSession() {
      g0_2 config = RideSession.openRealm((String)this.subject);
      Q_2 realm;
      if(config == null) {
         realm = null;
      } else {
         realm = Q_2.N(config);
      }

      io.realm.e_2 defaultRealm = Q_2.M();
      if(realm != null && defaultRealm != null) {
         RealmQuery query = realm.R(RealmDataPoint.class);
         query.h("timestamp", 1);
         x0_2 results = query.d();
         ByteArrayOutputStream stream = new ByteArrayOutputStream();
         // One reusable record: 8 bytes of timestamp leave room for payloads of up to 40 bytes.
         ByteBuffer record = ByteBuffer.allocate(48);
         record.order(ByteOrder.nativeOrder());
         ArrayMap<Integer, FitFieldType> developerFields = new ArrayMap<>();
         t_2 iterator = new io.realm.G_2(results);
         boolean useExtendedFormat = false;

         while(iterator.hasNext()) {
            RealmDataPoint point = (RealmDataPoint)iterator.next();
            // Types whose FieldType ordinal is 16 to 19 carry a field code in payload byte 1. The
            // first time a code appears, its FitFieldType is stored, so each field is described
            // once. A code with no match gets no description but still selects the extended
            // format.
            switch(FieldType.fromValue(point.getType()).ordinal()) {
            case 16:
            case 17:
            case 18:
            case 19: {
               byte fieldCode = point.getPayload()[1];
               if(!developerFields.containsKey((int)fieldCode)) {
                  FitFieldType match = null;
                  for(FitFieldType type : FitFieldType.values()) {
                     if(type.code == fieldCode) {
                        match = type;
                        break;
                     }
                  }

                  if(match != null) {
                     developerFields.put((int)fieldCode, match);
                  }
               }

               useExtendedFormat = true;
               break;
            }
            default:
               // The two reference types also select the extended format, though they add no field
               // description.
               if(FieldType.WORKOUT_REFERENCE.equals(FieldType.fromValue(point.getType())) || FieldType.XERT_SESSION_REFERENCE.equals(FieldType.fromValue(point.getType()))) {
                  useExtendedFormat = true;
               }
               break;
            }

            // each record is the timestamp followed by the raw payload
            ((Buffer)record).rewind();
            if(point.getPayload().length + 8 <= 48) {
               record.putLong(point.getTimestamp());
               record.put(point.getPayload());
               stream.write(record.array(), record.arrayOffset(), record.position());
            }
         }

         ByteBuffer records = ByteBuffer.allocateDirect(stream.size());
         records.put(stream.toByteArray());
         File file = (File)this.target;
         if(useExtendedFormat) {
            // 83 bytes per field: code, base type, size, 64-byte name, 16-byte unit
            ByteBuffer fields = ByteBuffer.allocateDirect(developerFields.size() * 83);
            fields.order(ByteOrder.nativeOrder());
            for(FitFieldType type : developerFields.values()) {
               fields.put(type.code);
               fields.put(type.extra);
               fields.put(type.extraFlag);
               // Arrays.copyOf truncates or zero-pads the default-charset bytes to exactly 64, and
               // the unit to 16; two stored fields fill 166 bytes.
               fields.put(Arrays.copyOf(type.label.getBytes(), 64));
               fields.put(Arrays.copyOf(type.unit.getBytes(), 16));
            }


            try {
               // On a failure the realms are closed and the callback gets no file.
               NativeFit.process(file.getAbsolutePath(), this.timestamp / 1000L, records, fields, 322);
            } catch (Exception e) {
               e.toString();
               realm.close();
               defaultRealm.close();
               ((MultiCallback)this.owner).onResult(null);
               return;
            }
         } else {
            // Unlike the extended path, a failure here closes both stores and rethrows, so the
            // callback is not called.
            try {
               NativeFit.process_v10(file.getAbsolutePath(), this.timestamp / 1000L, records);
            } catch (RuntimeException e) {
               realm.close();
               defaultRealm.close();
               throw e;
            }
         }

         // Both stores are closed before the callback runs.
         realm.close();
         defaultRealm.close();
         file.getName();
         ((MultiCallback)this.owner).onResult(file);
      } else {
         if(realm != null) {
            realm.close();
         }

         if(defaultRealm != null) {
            defaultRealm.close();
         }
      }

   }

   /**
    * Skips the event only when a session exists and is closed. Otherwise it also needs a non-null
    * session id, and the time goes in as whole seconds.
    */
   private void recordCrash() {
      CrashHandler handler = (CrashHandler)this.owner;
      CrashSession session = handler.session;
      if(session == null || !session.closed.get()) {
         long seconds = this.timestamp / 1000L;
         String sessionId = handler.getSessionId();
         if(sessionId != null) {
            EventBuilder builder = handler.eventBuilder;
            builder.record((Exception)this.subject, (Thread)this.target, sessionId, "error", seconds, false);
         }
      }

   }
}

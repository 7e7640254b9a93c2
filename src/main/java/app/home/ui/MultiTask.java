/*
 * Carries out event store writes and reads, dropped-event metrics, ride naming and workout sync
 * requests, each body picked by kind and reading its three Object fields through casts whose types
 * depend on that kind. For the event store, execute wraps a kind 2 instance in a transaction that
 * writes the event, its context row, payload chunks and metadata, then schedules delivery; kind 3
 * rebuilds StoredEvent objects from a cursor, rejoining chunked payloads, and other apply kinds
 * tally drops and storage into metrics. loadItems indexes workout plans and hands a kind 7
 * instance to AuthClient, whose migrate branch fetches the selected workout; migrate kind 5 names
 * and finalizes a stored ride and kind 6 posts telemetry. fill and onSessionChanged ignore kind.
 */
package app.home.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Base64;
import android.util.Log;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.XertApp;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import guard.EventSink;
import persistence.StoreOperation;
import persistence.SqlEventStoreTx;
import persistence.StoreLimits;
import persistence.StoredEvent;
import transport.EventRecord;
import transport.EventPayload;
import transport.TransportContext;
import metrics.DropReason;
import metrics.DroppedEvent;
import metrics.DroppedEventGroup;
import metrics.EventStoreMetrics;
import metrics.MetricsState;
import metrics.StorageInfo;
import metrics.StorageMetrics;
import priority.PriorityMapper;
import transport.JsonEncoding;
import builders.EventBuilder;
import reporting.MetricsBuilder;
import scheduling.EventStoreDispatcher;
import logging.IntRanges;
import text.StringBuilderUtils;
import app.ride.holder.RideHolder;
import app.trainer.WorkoutPlan;
import app.ui2.SessionManager;
import app.ui2.ResetRunnable;
import app.session.Session;
import app.ride.SessionHelper;
import app.ride.SessionLoader;
import app.ride.ResultDelivery;
import app.ride.ResultCallback;
import app.ride.SessionListener;
import app.tasks3.TaskDispatcher;
import services.ServiceLocator;
import app.fragment.callbacks.ResponseHandler;
import events.EventBus;
import app.sync2.AuthClient;
import app.sync2.AuthToken;
import app.sync2.SessionBuffer;
import app.sync2.SyncCallback;
import user.UserSession;
import app.recording.display.RecordingDisplayConfig;
import http.HttpRequest;
import http.MultipartBody;
import app.ride.data.RealmMigration;
import com.velvono.xertebc.Model.RealmActivity;
import app.ride.data.RealmWorkout;
import app.model.realm.RealmCallback;

// Shared callback class; kind selects which operation an instance performs.
public final class MultiTask implements EventSink, StoreOperation, RealmMigration, RealmCallback, SessionListener {

    /**
     * In apply, 2 stores an event, 3 reads stored events and any other kind builds metrics; in
     * migrate, 5 names a ride, 6 posts telemetry and any other kind fetches the selected workout.
     */
    public final int kind;
    public final Object target;
    public final Object extra;
    public final Object context;

    /**
     * Argument order is target, extra, context, kind; callers must pass objects of the types the
     * chosen kind casts to, or a ClassCastException follows.
     */
    public MultiTask(Object target, Object extra, Object context, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.context = context;
    }

    /**
     * Stores the plans on RideHolder and indexes them by key, so a later plan with the same key
     * replaces an earlier one; then chains ResultDelivery, SessionLoader and a TaskDispatcher into
     * a kind 7 MultiTask for AuthClient.withStoredKey.
     */
    public void loadItems(List items) {
        RideHolder rideHolder = (RideHolder) this.target;
        rideHolder.activities = items;
        // A null or empty list is still stored, and the load chain below runs either way.
        if (items != null && items.size() != 0) {
            Iterator it = ((List) rideHolder.activities).iterator();
            while (it.hasNext()) {
                WorkoutPlan activity = (WorkoutPlan) it.next();
                ((HashMap) rideHolder.activitiesById).put(activity.key, activity);
            }
        }
        ResultDelivery adapter =
                new ResultDelivery(rideHolder, (ResultCallback) this.extra, 0);
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        SessionLoader sessionLoader = new SessionLoader(rideHolder, adapter);
        AuthClient authClient = serviceLocator.authClient;

        Context context = (Context) this.context;
        TaskDispatcher taskDispatcher = new TaskDispatcher(context, 16, sessionLoader);

        authClient.getClass();
        AuthClient.withStoredKey(new MultiTask(authClient, taskDispatcher, context, 7));
    }

    @Override
    public Object apply(Object input) {
        DropReason dropReason = DropReason.CACHE_FULL;
        Object contextArg = this.context;
        Object extraArg = this.extra;
        Object targetArg = this.target;
        switch (this.kind) {
            case 2:
                SQLiteDatabase database = (SQLiteDatabase) input;
                Long existingContextId;
                long contextId;
                int maxBlobSize;
                SqlEventStoreTx sqlEventStoreTx = (SqlEventStoreTx) targetArg;
                long databaseSize;
                // Size in bytes is page_count times page_size, e.g. 1000 pages of 4096 bytes gives
                // 4,096,000.
                try (SQLiteStatement pageCount = sqlEventStoreTx.getDatabase().compileStatement("PRAGMA page_count");
                     SQLiteStatement pageSize = sqlEventStoreTx.getDatabase().compileStatement("PRAGMA page_size")) {
                    databaseSize = pageCount.simpleQueryForLong() * pageSize.simpleQueryForLong();
                }
                StoreLimits storeLimits = sqlEventStoreTx.limits;
                long maxStorageSize = storeLimits.maxStorageSize;
                EventRecord eventRecord = (EventRecord) extraArg;
                String transportName = eventRecord.transportName;
                // At or above the limit nothing is written: one drop is recorded as CACHE_FULL for
                // this transport and -1 is returned instead of a row id.
                if (databaseSize >= maxStorageSize) {
                    sqlEventStoreTx.recordDropped(1L, dropReason, transportName);
                    return -1L;
                }
                TransportContext transportContext = (TransportContext) contextArg;
                // Reuses an existing transport context row; otherwise inserts one with
                // next_request_ms 0 and extras Base64-encoded with default flags, and uses the new
                // row id.
                existingContextId = SqlEventStoreTx.getTransportContextId(database, transportContext);
                if (existingContextId != null) {
                    contextId = existingContextId.longValue();
                } else {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("backend_name", transportContext.backendName);
                    contentValues.put("priority", Integer.valueOf(PriorityMapper.toValue(transportContext.priority)));
                    contentValues.put("next_request_ms", (Integer) 0);
                    byte[] extras = transportContext.extras;
                    if (extras != null) {
                        contentValues.put("extras", Base64.encodeToString(extras, 0));
                    }
                    contextId = database.insert("transport_contexts", null, contentValues);
                }
                EventPayload eventPayload = eventRecord.payload;
                byte[] payloadBytes = eventPayload.bytes;

                // Payloads up to maxBlobSize bytes stay in the events row; larger ones leave an
                // empty payload there with inline set false.
                boolean inline = payloadBytes.length <= storeLimits.maxBlobSize;
                ContentValues contentValues2 = new ContentValues();
                contentValues2.put("context_id", Long.valueOf(contextId));
                contentValues2.put("transport_name", transportName);
                contentValues2.put("timestamp_ms", Long.valueOf(eventRecord.eventMillis));
                contentValues2.put("uptime_ms", Long.valueOf(eventRecord.uptimeMillis));
                contentValues2.put("payload_encoding", eventPayload.encoding.name);
                contentValues2.put("code", eventRecord.code);
                contentValues2.put("num_attempts", (Integer) 0);
                contentValues2.put("inline", Boolean.valueOf(inline));
                contentValues2.put("payload", inline ? payloadBytes : new byte[0]);
                long insert = database.insert("events", null, contentValues2);

                if (!inline) {
                    // Payloads larger than the blob limit are stored in numbered chunks.
                    maxBlobSize = storeLimits.maxBlobSize;
                    int length = payloadBytes.length;
                    // e.g. 2500 bytes with maxBlobSize 1000 gives ceil(2.5) = 3 chunks covering
                    // bytes 0-1000, 1000-2000 and 2000-2500 with sequence numbers 1 to 3; Math.min
                    // trims the last range.
                    int chunkCount = (int) Math.ceil(((double) length) / ((double) maxBlobSize));
                    for (int i = 1; i <= chunkCount; i++) {
                        byte[] copyOfRange = Arrays.copyOfRange(
                                payloadBytes, (i - 1) * maxBlobSize, Math.min(i * maxBlobSize, payloadBytes.length));
                        ContentValues contentValues3 = new ContentValues();
                        contentValues3.put("event_id", Long.valueOf(insert));
                        contentValues3.put("sequence_num", Integer.valueOf(i));
                        contentValues3.put("bytes", copyOfRange);
                        database.insert("event_payloads", null, contentValues3);
                    }
                }
                // Each metadata entry becomes its own event_metadata row linked by the event id.
                Map unmodifiableMap = Collections.unmodifiableMap(eventRecord.metadata);
                Iterator iterator = unmodifiableMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    ContentValues values = new ContentValues();
                    values.put("event_id", Long.valueOf(insert));
                    values.put("name", (String) entry.getKey());
                    values.put("value", (String) entry.getValue());
                    database.insert("event_metadata", null, values);
                }
                // The events row id is returned boxed; execute unboxes it.
                return Long.valueOf(insert);
            // Columns are read by position: 0 id, 1 transport name, 2 timestamp, 3 uptime, 4
            // encoding, 5 inline payload, 6 code, 7 inline flag, so the query feeding this cursor
            // must keep that order.
            case 3:
                SqlEventStoreTx sqlEventStoreTx2 = (SqlEventStoreTx) targetArg;
                sqlEventStoreTx2.getClass();
                Cursor cursor = (Cursor) input;
                while (cursor.moveToNext()) {
                    final long id = cursor.getLong(0);
                    int inlineFlag = cursor.getInt(7);
                    final boolean isInline = inlineFlag != 0;
                    EventBuilder eventBuilder =
                            new EventBuilder();
                    eventBuilder.metadata = new HashMap();
                    String storedTransportName = cursor.getString(1);
                    // A row without a transport name aborts the whole read with
                    // NullPointerException.
                    if (storedTransportName == null) {
                        throw new NullPointerException("Null transportName");
                    }
                    eventBuilder.transportName = storedTransportName;
                    eventBuilder.eventMillis = cursor.getLong(2);
                    eventBuilder.uptimeMillis = cursor.getLong(3);

                    if (isInline) {
                        String encodingName = cursor.getString(4);
                        // A null encoding column falls back to SqlEventStoreTx.DEFAULT_ENCODING,
                        // the same rule the chunked branch uses.
                        JsonEncoding inlineEncoding = encodingName == null ? SqlEventStoreTx.DEFAULT_ENCODING : new JsonEncoding(encodingName);
                        byte[] blob = cursor.getBlob(5);
                        eventBuilder.payload = new EventPayload(inlineEncoding, blob);
                    } else {
                        String chunkedEncodingName = cursor.getString(4);
                        JsonEncoding encoding = chunkedEncodingName == null ? SqlEventStoreTx.DEFAULT_ENCODING : new JsonEncoding(chunkedEncodingName);
                        // Chunks come back ordered by sequence_num, so they rejoin in the order
                        // kind 2 split them.
                        Cursor query = sqlEventStoreTx2.getDatabase().query("event_payloads", new String[]{"bytes"},
                                "event_id = ?", new String[]{String.valueOf(id)}, null, null, "sequence_num");
                        try {
                            ArrayList chunks = new ArrayList();
                            int totalLength = 0;
                            while (query.moveToNext()) {
                                byte[] chunk = query.getBlob(0);
                                chunks.add(chunk);
                                totalLength += chunk.length;
                            }
                            // Two passes: sum the lengths, then copy at running offsets; e.g.
                            // chunks of 1000, 1000 and 500 bytes land at offsets 0, 1000 and 2000
                            // of a 2500-byte array.
                            byte[] joined = new byte[totalLength];
                            int offset = 0;
                            for (int index = 0; index < chunks.size(); index++) {
                                byte[] part = (byte[]) chunks.get(index);
                                System.arraycopy(part, 0, joined, offset, part.length);
                                offset += part.length;
                            }
                            eventBuilder.payload = new EventPayload(encoding, joined);
                        } finally {
                            // Closed in finally so the chunk cursor is released even when reading
                            // fails.
                            query.close();
                        }
                    }
                    // A NULL code column leaves the builder's code unset.
                    if (!cursor.isNull(6)) {
                        eventBuilder.code = cursor.getInt(6);
                    }
                    EventRecord builtRecord = eventBuilder.build();
                    final TransportContext transportContext2 = (TransportContext) contextArg;
                    // Every event gets the TransportContext passed as context plus its own row id;
                    // results accumulate in the ArrayList passed as extra.
                    StoredEvent storedEvent = new StoredEvent(id, transportContext2, builtRecord);
                    ((ArrayList) extraArg).add(storedEvent);
                }
                return null;
            default:
                // Cursor rows hold transport name, reason code and count; they are grouped in the
                // HashMap passed as extra and then turned into EventStoreMetrics.
                SqlEventStoreTx sqlEventStoreTx3 = (SqlEventStoreTx) targetArg;
                sqlEventStoreTx3.getClass();
                Cursor cursor2 = (Cursor) input;
                while (cursor2.moveToNext()) {
                    String droppedTransportName = cursor2.getString(0);
                    int reasonCode = cursor2.getInt(1);
                    DropReason dropReason2 = DropReason.REASON_UNKNOWN;
                    // Codes map as 0 REASON_UNKNOWN, 1 MESSAGE_TOO_OLD, 2 CACHE_FULL from the
                    // local set at the top, 3 PAYLOAD_TOO_BIG, 4 MAX_RETRIES_REACHED, 5
                    // INVALID_PAYLOD and 6 SERVER_ERROR; any other value is logged and kept as
                    // REASON_UNKNOWN.
                    if (reasonCode != 0) {
                        if (reasonCode == 1) {
                            dropReason2 = DropReason.MESSAGE_TOO_OLD;
                        } else if (reasonCode != 2) {
                            if (reasonCode == 3) {
                                dropReason2 = DropReason.PAYLOAD_TOO_BIG;
                            } else if (reasonCode != 4) {
                                if (reasonCode == 5) {
                                    dropReason2 = DropReason.INVALID_PAYLOD;
                                } else if (reasonCode != 6) {
                                    IntRanges.warn("SQLiteEventStore",
                                            "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN",
                                            reasonCode);
                                } else {
                                    dropReason2 = DropReason.SERVER_ERROR;
                                }
                            } else {
                                dropReason2 = DropReason.MAX_RETRIES_REACHED;
                            }
                        } else {
                            dropReason2 = dropReason;
                            dropReason = dropReason2;
                        }
                    }
                    long droppedCount = cursor2.getLong(2);
                    HashMap hashMap = (HashMap) extraArg;
                    // A list is created the first time a transport name appears, so rows for one
                    // transport, e.g. two with different reasons, land in the same group.
                    if (!hashMap.containsKey(droppedTransportName)) {
                        hashMap.put(droppedTransportName, new ArrayList());
                    }
                    ((List) hashMap.get(droppedTransportName)).add(new DroppedEvent(droppedCount, dropReason2));
                }

                MetricsBuilder metricsBuilder = (MetricsBuilder) contextArg;
                // One DroppedEventGroup per transport, each holding a read-only view of its list.
                Iterator groupIterator = ((HashMap) extraArg).entrySet().iterator();
                while (groupIterator.hasNext()) {
                    Map.Entry groupEntry = (Map.Entry) groupIterator.next();
                    String groupName = (String) groupEntry.getKey();
                    DroppedEventGroup droppedEventGroup = new DroppedEventGroup(
                            groupName, Collections.unmodifiableList((List) groupEntry.getValue()));
                    metricsBuilder.groups.add(droppedEventGroup);
                }

                long now = sqlEventStoreTx3.clock.getTime();
                SQLiteDatabase db = sqlEventStoreTx3.getDatabase();
                // The last upload time is read in its own transaction and paired with the clock's
                // current time.
                db.beginTransaction();
                MetricsState metricsState;
                try {
                    Cursor rawQuery = db.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]);
                    try {
                        rawQuery.moveToNext();
                        metricsState = new MetricsState(rawQuery.getLong(0), now);
                    } finally {
                        rawQuery.close();
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                metricsBuilder.state = metricsState;
                long metricsDatabaseSize;
                try (SQLiteStatement metricsPageCount = sqlEventStoreTx3.getDatabase().compileStatement("PRAGMA page_count");
                     SQLiteStatement metricsPageSize = sqlEventStoreTx3.getDatabase().compileStatement("PRAGMA page_size")) {
                    metricsDatabaseSize = metricsPageCount.simpleQueryForLong() * metricsPageSize.simpleQueryForLong();
                }
                // Storage metrics pair the current database size with StoreLimits.DEFAULT's
                // maximum.
                long defaultMaxStorageSize = StoreLimits.DEFAULT.maxStorageSize;

                StorageInfo storageInfo = new StorageInfo(metricsDatabaseSize, defaultMaxStorageSize);
                metricsBuilder.storage = new StorageMetrics(storageInfo);
                // The app name is taken from the store's nameSupplier each time metrics are built.
                metricsBuilder.appName = (String) sqlEventStoreTx3.nameSupplier.get();
                return new EventStoreMetrics((MetricsState) metricsBuilder.state,
                        Collections.unmodifiableList(metricsBuilder.groups),
                        (StorageMetrics) metricsBuilder.storage, (String) metricsBuilder.appName);
        }
    }

    @Override
    public void fill(ResponseHandler responseHandler) {
        String firstName = (String) this.target;
        if (firstName != null) {
            responseHandler.putString(firstName, "userFirstName");
        }
        String lastName = (String) this.extra;
        if (lastName != null) {
            responseHandler.putString(lastName, "userLastName");
        }
        String units = (String) this.context;
        if (units == null || !units.toLowerCase().contains("imperial")) {
            responseHandler.putString("metric", "displayUnits");
        } else {
            responseHandler.putString("imperial", "displayUnits");
        }
    }

    @Override
    public Object execute() {
        EventStoreDispatcher dispatcher = (EventStoreDispatcher) this.target;
        SqlEventStoreTx sqlEventStoreTx = dispatcher.eventStore;
        sqlEventStoreTx.getClass();
        TransportContext transportContext = (TransportContext) this.extra;
        EventRecord eventRecord = (EventRecord) this.context;

        if (Log.isLoggable(IntRanges.tag("SQLiteEventStore"), Log.DEBUG)) {
            new StringBuilder("Storing event with priority=").append(transportContext.priority);
        }
        ((Long) sqlEventStoreTx.inTransaction(new MultiTask(sqlEventStoreTx, eventRecord, transportContext, 2))).longValue();

        // Scheduling runs even when the write returned -1 because the store was full.
        dispatcher.scheduler.schedule(transportContext, 1, false);
        return null;
    }

    @Override
    public void onSessionChanged(WorkoutPlan workoutPlan) {
        SessionManager sessionManager = (SessionManager) this.target;
        sessionManager.getClass();
        if (workoutPlan != null) {
            RideHolder.getInstance().setActivity(workoutPlan);
        }
        // Without an active session, one is started through the MainService in extra with a kind 0
        // ResetRunnable and the method returns, skipping start time, SessionHelper and the
        // auto-start notice.
        if (!XertApp.hasActiveSession()) {
            ResetRunnable listener = new ResetRunnable(sessionManager, 0);
            sessionManager.startSession((MainService) this.extra, true, listener);
            return;
        }
        // With a session running, a plan sets the start time on the Session in context and starts
        // SessionHelper; notifyAutoStarted runs with or without a plan.
        if (workoutPlan != null) {
            SessionManager.applyStartTime((Session) this.context, workoutPlan);
            SessionHelper.getInstance().start();
        }
        SessionManager.notifyAutoStarted();
    }

    @Override
    public void migrate(io.realm.Q_2 realm, io.realm.s0_2 object) {
        switch (this.kind) {
            case 5:
                RealmActivity trainingSettings = (RealmActivity) object;
                SessionBuffer buffer = (SessionBuffer) this.target;
                // The stored workout is looked up by the buffer config's name and may be null.
                RealmWorkout workout = RealmWorkout.findByPath(buffer.config.name);

                realm.b();
                String result = "";

                // A non-empty extra wins: it becomes the firmware version and auto-pause is turned
                // on. Otherwise the value comes from the stored workout text or, when there is
                // none, the focus of the ride tagged lastSyncTime plus FIT.
                String extraValue = (String) this.extra;
                if (extraValue == null || extraValue.isEmpty()) {
                    if (workout == null || workout.getWorkout().isEmpty()) {
                        String key = trainingSettings.realmGet$startTime() + "FIT";

                        // The ride's focus from the work it stored, as a finished ride is named;
                        // the focus opens its own writes on this realm, so this one waits.
                        realm.q();
                        result = com.velvono.xertebc.Fatigue.FatigueMeasurement.getWarFocus((Context) this.context, key);
                        realm.b();
                    } else {
                        // Every 4 characters decode to 3 bytes; the first byte gives the length of the text that follows.
                        String text = workout.getWorkout();
                        int length = text.length();
                        ArrayDeque deque = new ArrayDeque();
                        int count = 0;
                        int state = 0;
                        String decoded = "";
                        int position = 0;
                        int expected = 0;
                        outer:
                        while (position < length) {

                            byte[] decodingTable = WorkoutPlan.lookupTable;
                            int second = position + 1;

                            byte d0 = decodingTable[text.charAt(position)];
                            int third = position + 2;

                            byte d1 = decodingTable[text.charAt(second)];
                            int fourth = position + 3;

                            byte d2 = decodingTable[text.charAt(third)];
                            position += 4;

                            byte d3 = decodingTable[text.charAt(fourth)];
                            int bits = (d3 << 18) | (d2 << 12) | (d1 << 6) | d0;
                            deque.addLast((byte) (bits >>> 16));
                            deque.addLast((byte) (bits >>> 8));
                            deque.addLast((byte) bits);

                            while (!deque.isEmpty()) {

                                // State 0 consumes one byte as the target count; state 1 appends
                                // each later byte as a char and stops all reading once count
                                // reaches that target, ignoring leftover bytes and characters. A
                                // target of zero or less is never reached, so every remaining byte
                                // is appended.
                                if (state == 0) {

                                    expected = ((Byte) deque.removeFirst()).byteValue();
                                    state = 1;
                                } else if (state == 1) {

                                    byte byteValue = ((Byte) deque.removeFirst()).byteValue();
                                    count++;
                                    StringBuilder appended = StringBuilderUtils.create(decoded);

                                    char ch = (char) byteValue;
                                    appended.append(ch);
                                    decoded = appended.toString();

                                    if (count == expected) {
                                        break outer;
                                    }
                                }
                            }
                        }

                        result = decoded;
                    }
                } else {
                    trainingSettings.autoPause = true;
                    result = extraValue;
                }
                // Whichever text was chosen becomes the activity name, and sessionStart is copied
                // from the buffer before setFinalized.
                trainingSettings.realmSet$name(result);
                trainingSettings.sessionStart = buffer.sessionId;
                trainingSettings.setFinalized();
                realm.q();
                break;
            case 6:
                AuthToken authToken = (AuthToken) object;

                AuthClient authClient = (AuthClient) this.target;
                authClient.getClass();

                // Without a token no telemetry request is built or sent.
                if (authToken == null) {
                    return;
                }
                UserSession instance = UserSession.getInstance();

                RecordingDisplayConfig requestBuilder = new RecordingDisplayConfig(5);

                instance.addUserHeaders(requestBuilder);
                String telemetryUrl = authClient.buildUrl("oauth/telemetry");
                requestBuilder.setBaseUrl(telemetryUrl);
                TaskDispatcher taskDispatcher = (TaskDispatcher) this.extra;
                ArrayList holder = (ArrayList) taskDispatcher.holder;
                ArrayList extraList = (ArrayList) taskDispatcher.extra;
                // The body comes from the TaskDispatcher's holder and extra lists; the response
                // goes to a kind 12 ResponseHandler with the EventBus from context.
                MultipartBody multipartBody = new MultipartBody(
                        holder, extraList);
                requestBuilder.setMethod("POST", multipartBody);
                requestBuilder.putValue("Authorization", "Bearer " + authToken.getAccessToken());

                HttpRequest request = new HttpRequest(requestBuilder);
                AuthClient.httpClient.newCall(request).enqueue(new ResponseHandler(12, (EventBus) this.context));
                break;
            default:
                AuthToken authToken2 = (AuthToken) object;
                AuthClient authClient2 = (AuthClient) this.target;
                authClient2.getClass();

                // Unlike kind 6, a null token still sends the GET, only without user headers and
                // the Authorization header.
                String accessToken = authToken2 != null ? authToken2.getAccessToken() : null;
                RecordingDisplayConfig requestBuilder2 = new RecordingDisplayConfig(5);
                String selectedWorkoutUrl = authClient2.buildUrl("oauth/selected_workout");
                requestBuilder2.setBaseUrl(selectedWorkoutUrl);
                requestBuilder2.doGet();
                if (accessToken != null) {
                    UserSession.getInstance().addUserHeaders(requestBuilder2);
                    requestBuilder2.putValue("Authorization", "Bearer " + accessToken);
                }
                Context context2 = (Context) this.context;
                HttpRequest request2 = new HttpRequest(requestBuilder2);
                // SyncCallback receives the TaskDispatcher from extra, the one loadItems built,
                // together with the Context.
                AuthClient.httpClient.newCall(request2)
                        .enqueue(new SyncCallback((TaskDispatcher) this.extra, 0, context2));
                break;
        }
    }

}

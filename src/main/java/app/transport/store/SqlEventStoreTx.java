/*
 * Reads and counts events for the transport store over a SQLiteOpenHelper's writable database.
 * loadEvents first looks up the context's row in transport_contexts by backend, policy ordinal and
 * Base64 extras. It then reads that context's rows from events into StoredEvent objects.
 * recordDrop keeps an in-memory tally of dropped events, separate from the database.
 */
package app.transport.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.transport.EventRecord;
import app.transport.TransportContext;
import metrics.DropReason;

/**
 * The event store's SQL: events of a transport context (tables transport_contexts, events and
 * event_metadata) and the counts of dropped events, per reason and transport.
 */
public final class SqlEventStoreTx {
    public final SQLiteOpenHelper helper;
    public final StoreLimits limits;
    /**
     * Maps "reasonCode/transportName" to the number of events dropped for that pair.
     */
    public final HashMap<String, Long> drops = new HashMap<>();

    public SqlEventStoreTx(SQLiteOpenHelper helper, StoreLimits limits) {
        this.helper = helper;
        this.limits = limits;
    }

    public final SQLiteDatabase getDb() {
        return this.helper.getWritableDatabase();
    }

    /** "(1,2,3)" for the ids given. */
    public static String inClause(Iterable ids) {
        // For ids 4 and 7 this gives "(4,7)"; for no ids it gives "()".
        StringBuilder sb = new StringBuilder("(");
        Iterator it = ids.iterator();
        while (it.hasNext()) {
            sb.append(it.next());
            if (it.hasNext()) {
                sb.append(',');
            }
        }
        return sb.append(')').toString();
    }

    /**
     * Synchronized because callers on several threads may update the same HashMap.
     */
    public final synchronized void recordDrop(long count, DropReason reason, String transportName) {
        // For example, reason code 2 and transport "t" give the key "2/t".
        String key = reason.code + "/" + transportName;
        Long old = this.drops.get(key);
        // The first drop for a key counts from 0, so a count of 3 then 2 leaves 5.
        this.drops.put(key, (old == null ? 0L : old) + count);
    }

    /** Up to max events of the context, oldest first; none when the context has no row. */
    public final ArrayList<StoredEvent> loadEvents(SQLiteDatabase db, TransportContext context, int max) {
        ArrayList<StoredEvent> events = new ArrayList<>();
        // Extras are matched as Base64 text. A null extras value needs "is null", because "= ?"
        // never matches a NULL in SQL.
        String selection = "backend_name = ? and priority = ? and extras " + (context.extras == null ? "is null" : "= ?");
        // The arguments follow the order of the placeholders: backend, policy ordinal, then extras
        // when present.
        String[] args = context.extras == null
                ? new String[]{context.backendName, String.valueOf(context.policy.ordinal())}
                : new String[]{context.backendName, String.valueOf(context.policy.ordinal()), Base64.encodeToString(context.extras, 0)};
        Long contextId = null;
        try (Cursor c = db.query("transport_contexts", new String[]{"_id"}, selection, args, null, null, null)) {
            // Only the first matching context row is used.
            if (c.moveToNext()) {
                contextId = c.getLong(0);
            }
        }
        if (contextId == null) {
            return events;
        }
        // The query is ordered by _id and limited to max rows, so it returns at most max events.
        try (Cursor c = db.query("events", new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code"},
                "context_id = ?", new String[]{contextId.toString()}, null, null, "_id", String.valueOf(max))) {
            while (c.moveToNext()) {
                // The column indices follow the projection above: 1 name, 4 encoding, 5 payload, 2
                // timestamp, 3 uptime, 6 code. Metadata starts as an empty map here.
                EventRecord event = new EventRecord(c.getString(1), c.getString(4), c.getBlob(5), c.getLong(2), c.getLong(3),
                        c.isNull(6) ? null : c.getInt(6), new HashMap<>());
                events.add(new StoredEvent(c.getLong(0), context, event));
            }
        }
        return events;
    }
}

package persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import metrics.DropReason;
import priority.PriorityMapper;
import providers.ResultValue;
import transport.JsonEncoding;
import transport.TransportContext;

/**
 * The event store's database: events waiting to be sent, by transport context, with the counts
 * of events dropped per log source and reason. Operations run in transactions through
 * inTransaction.
 */
public final class SqlEventStoreTx {
    /** The payload encoding assumed when a row names none. */
    public static final JsonEncoding DEFAULT_ENCODING = new JsonEncoding("proto");

    /** Wall-clock time in ms. */
    public interface Clock {
        long getTime();
    }

    public final SQLiteOpenHelper helper;
    public final Clock clock;
    public final StoreLimits limits;
    /** Gives the app's package name for the metrics. */
    public final ResultValue nameSupplier;

    public SqlEventStoreTx(SQLiteOpenHelper helper, Clock clock, StoreLimits limits, ResultValue nameSupplier) {
        this.helper = helper;
        this.clock = clock;
        this.limits = limits;
        this.nameSupplier = nameSupplier;
    }

    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    /** Runs operation on the database in one transaction and returns its result. */
    public Object inTransaction(StoreOperation operation) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            Object result = operation.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /** Adds count to the events of transportName dropped for reason. */
    public void recordDropped(long count, DropReason reason, String transportName) {
        inTransaction(database -> {
            SQLiteDatabase db = (SQLiteDatabase) database;
            String[] args = {transportName, Integer.toString(reason.code)};
            db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + " + count
                    + " WHERE log_source = ? AND reason = ?", args);
            try (Cursor changed = db.rawQuery("SELECT changes()", null)) {
                if (changed.moveToNext() && changed.getLong(0) > 0) {
                    return null;
                }
            }
            ContentValues values = new ContentValues();
            values.put("log_source", transportName);
            values.put("reason", reason.code);
            values.put("events_dropped_count", count);
            db.insert("log_event_dropped", null, values);
            return null;
        });
    }

    /** The row id of context in transport_contexts, or null when it has none. */
    public static Long getTransportContextId(SQLiteDatabase db, TransportContext context) {
        String priority = String.valueOf(PriorityMapper.toValue(context.priority));
        String selection = "backend_name = ? and priority = ? and extras " + (context.extras == null ? "is null" : "= ?");
        String[] args = context.extras == null
                ? new String[]{context.backendName, priority}
                : new String[]{context.backendName, priority, Base64.encodeToString(context.extras, Base64.DEFAULT)};
        try (Cursor cursor = db.query("transport_contexts", new String[]{"_id"}, selection, args, null, null, null)) {
            return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : null;
        }
    }
}

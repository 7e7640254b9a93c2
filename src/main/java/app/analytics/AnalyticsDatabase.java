/*
 * Opens the analytics SQLite store at version 1 and creates its default parameters table. Storage
 * code also reaches the shared receiver's worker-thread check, initialization check, log and
 * conversion helpers through it.
 */
package app.analytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The analytics store; default_event_params holds each app's default parameters, one row per app. */
public final class AnalyticsDatabase extends SQLiteOpenHelper {
    public final AnalyticsReceiver receiver;
    private final MeasurementUtils utils = new MeasurementUtils();

    public AnalyticsDatabase(Context context, AnalyticsReceiver receiver) {
        super(context, "google_app_measurement.db", null, 1);
        this.receiver = receiver;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade rerun this on an existing database without failing, and
        // app_id as the primary key keeps one parameters row per app.
        db.execSQL("CREATE TABLE IF NOT EXISTS default_event_params (app_id TEXT NOT NULL PRIMARY KEY, parameters BLOB NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /**
     * Throws IllegalStateException unless called on the receiver's single analytics worker thread.
     */
    public final void checkOnWorker() {
        this.receiver.taskQueue.checkOnWorker();
    }

    public final void checkInitialized() {
        AnalyticsReceiver.checkInitialized(this.receiver);
    }

    public final MeasurementUtils utils() {
        return this.utils;
    }

    public final AnalyticsLogger logger() {
        return this.receiver.logger;
    }

    public final SQLiteDatabase writableDatabase() {
        return getWritableDatabase();
    }
}

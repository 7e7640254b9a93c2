package app.sync;

import results.ResultProvider;

/** A request to open a synced database; its result goes to the job's callback. */
public interface SyncRequest extends ResultProvider {
}

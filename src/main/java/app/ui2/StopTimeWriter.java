/*
 * Writes a fixed total stop time to settings under "totalStopTime"; SessionManager.resume passes
 * one to AppSettings.updateSettings after adding the latest pause.
 */
package app.ui2;


import app.fragment.callbacks.ResponseHandler;
import app.model.realm.ResultListener;


public final class StopTimeWriter implements ResultListener {

    public final long stopTime;

    public StopTimeWriter(final long time) {
        this.stopTime = time;
    }

    @Override
    public final void onResult(final ResponseHandler writer) {
        final ResponseHandler instance = writer;

        instance.putLong(this.stopTime, "totalStopTime");
    }
}

package app.ui2;

import com.velvono.xertebc.XertApp;

import app.fragment.callbacks.ResponseHandler;
import app.model.realm.ResultListener;

import java.lang.ref.WeakReference;

public final class StopTimeWriter implements ResultListener {

    public final long stopTime;

    public StopTimeWriter(final long time) {
        this.stopTime = time;
    }

    /**
     * Writes the new total stop time under "totalStopTime". putLong takes the value first and the
     * key second.
     */
    @Override
    public final void onResult(final ResponseHandler writer) {
        WeakReference weak = XertApp.instanceRef;
        final ResponseHandler instance = writer;

        instance.putLong(this.stopTime, "totalStopTime");
    }
}

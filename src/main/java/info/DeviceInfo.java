package info;

import app.fragment.callbacks.ResponseHandler;
import app.model.realm.ResultListener;

/**
 * A settings edit chosen by kind. Kind 28, written when the ride pauses, records when
 * ("pauseTime"), which resume adds to the total stop time; other kinds leave the settings as
 * they are.
 */
public final class DeviceInfo implements ResultListener {
    public final int kind;

    public DeviceInfo(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResult(ResponseHandler settings) {
        if (kind == 28) {
            settings.putLong(System.currentTimeMillis(), "pauseTime");
        }
    }
}

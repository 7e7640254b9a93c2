package info;

import android.os.Build;

import app.fragment.callbacks.ResponseHandler;
import app.model.realm.ResultListener;

/**
 * A settings edit chosen by kind. Kind 28, written when a sign-in completes, records which device
 * and Android release the app runs on ("deviceModel", "deviceOsVersion"); other kinds leave the
 * settings as they are.
 */
public final class DeviceInfo implements ResultListener {
    public final int kind;

    public DeviceInfo(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResult(ResponseHandler settings) {
        if (kind == 28) {
            settings.putString(Build.MANUFACTURER + " " + Build.MODEL, "deviceModel");
            settings.putString(Build.VERSION.RELEASE, "deviceOsVersion");
        }
    }
}

package user;

import app.fragment.callbacks.ResponseHandler;
import app.model.realm.ResultCallback;

/**
 * Copies the user's training parameters into the settings (kind 0): threshold power ("ftp"),
 * peak power ("pp"), weight, sport, and when they were stored ("timestamp").
 */
public final class UserSettingsUpdate implements ResultCallback {

    public final int kind;
    public final UserSession session;

    public UserSettingsUpdate(int kind, UserSession session) {
        this.kind = kind;
        this.session = session;
    }

    @Override
    public void onResult(ResponseHandler settings) {
        if (kind != 0) {
            throw new IllegalArgumentException("Unknown update kind " + kind);
        }
        settings.putDouble(session.ftp, "ftp");
        settings.putDouble(session.powerThreshold, "pp");
        settings.putDouble(session.weight, "weight");
        settings.putString(session.sport, "sport");
        settings.putLong(System.currentTimeMillis(), "timestamp");
    }
}

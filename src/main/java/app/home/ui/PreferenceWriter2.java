/*
 * Writes one preference, driven by the enabled flag, into a ResponseHandler when a settings update
 * calls onResult, with mode choosing the key. Mode 0 stores the inverse of enabled. Mode 1 stores
 * a string and also schedules an AutoPauseTask. Any unlisted mode writes simulateRadar.
 */
package app.home.ui;

import app.fragment.callbacks.ResponseHandler;
import app.model.realm.ResultCallback;
import app.settings.AutoPauseTask;
import app.util2.PermissionHelper;

public final class PreferenceWriter2
implements ResultCallback {
    /**
     * The value written; its sense is reversed only in mode 0.
     */
    public final boolean enabled;
    public final int mode;

    public PreferenceWriter2(int mode, boolean enabled) {
        this.mode = mode;
        this.enabled = enabled;
    }

    @Override
    public final void onResult(ResponseHandler responseHandler) {
        boolean bl = this.enabled;
        switch (this.mode) {
            default: {
                responseHandler.putBoolean("simulateRadar", bl);
                break;
            }
            case 6: {
                responseHandler.putBoolean("hideHRAndCADForWorkout", bl);
                break;
            }
            case 5: {
                responseHandler.putBoolean("useFakeSessionData", bl);
                break;
            }
            case 4: {
                responseHandler.putBoolean("radarSound", bl);
                break;
            }
            case 3: {
                responseHandler.putBoolean("radarEnabled", bl);
                break;
            }
            case 2: {
                responseHandler.putBoolean("radarAutoHide", bl);
                break;
            }
            case 1: {
                // enabled picks movementBased, otherwise off, for autoPause. The AutoPauseTask
                // with the same flag runs 200 ms after this write.
                if (bl) {
                    responseHandler.putString("movementBased", "autoPause");
                } else {
                    responseHandler.putString("off", "autoPause");
                }
                PermissionHelper.runDelayed(new AutoPauseTask(bl), 200L);
                break;
            }
            case 0: {
                // bl ^ true equals !bl, so enabled true stores false.
                responseHandler.putBoolean("carSpeedMps", bl ^ true);
                break;
            }
            case 7: {
                responseHandler.putBoolean("showFakePowerMeterKey", bl);
                break;
            }
            case 8: {
                responseHandler.putBoolean("useVirtualRoute", bl);
            }
        }
    }
}

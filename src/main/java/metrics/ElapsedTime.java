/*
 * Shows the app's session duration, read from XertApp in milliseconds and formatted by
 * Utils.formatDuration. If the app is not available, the text is empty. The display drops the last
 * part of a three-part time, and the alt unit shows that part instead.
 */
package metrics;

import android.content.Context;

import com.velvono.xertebc.XertApp;

import app.events.ChangeListener;
import app.tasks3.TaskDispatcher;
import app.ui2.Utils;
import ui.datafield.DataField;

public final class ElapsedTime extends DataField implements ChangeListener {
    public ElapsedTime(Context context) {
        super(context);
    }

    public final String getElapsed() {
        XertApp xertApp = XertApp.appRef(this.contextRef.get()).get();
        if (xertApp != null) {
            return Utils.formatDuration(((double) xertApp.getSessionDuration()) / 1000.0d);
        }
        return "";
    }

    @Override
    public final void stop() {
        super.stop();
        TaskDispatcher.runLater(this, false);
    }

    @Override
    public final String getAltUnit() {
        // Three-part times give their last part as the alt unit; shorter ones give an empty
        // string.
        String[] split = getElapsed().split(":");
        return split.length == 3 ? split[2] : "";
    }

    @Override
    public final String getDisplay() {
        String str;
        String elapsed = getElapsed();
        if (elapsed.split(":").length == 3) {
            // Drops the last three characters, so 1:02:03 shows as 1:02 and the remaining part
            // appears only in the alt unit.
            str = elapsed.substring(0, elapsed.length() - 3);
        } else {
            str = elapsed;
        }
        return str;
    }

    @Override
    public final void onStop() {
        TaskDispatcher.runLater(this, true);
    }
}

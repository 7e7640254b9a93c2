package O1;

import android.content.Context;

import app.ui2.Utils;
import ui.datafield.DataField;

/**
 * The lap field: the time in the current lap. updateDisplay starts the lap over (a new activity
 * begins with a new lap) and refreshes the displays.
 */
public final class LapPanel extends DataField {
    public static final String TAG = "LapPanel";
    public long lapStart = System.currentTimeMillis();

    public LapPanel(Context context) {
        super(context);
    }

    public void updateDisplay() {
        lapStart = System.currentTimeMillis();
        notifyListeners();
    }

    @Override
    public String getDisplay() {
        return Utils.formatDuration((System.currentTimeMillis() - lapStart) / 1000.0);
    }

    @Override
    public String getTag() {
        return TAG;
    }
}

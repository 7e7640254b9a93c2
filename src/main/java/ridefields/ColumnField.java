package ridefields;

import android.content.Context;

import app.recording.display.RecordingDisplayConfig;
import ui.datafield.DataField;

/**
 * An empty cell: it only holds a place in a screen's column layout, shows nothing and is not
 * analysed.
 */
public final class ColumnField extends DataField {
    public static final String title = RecordingDisplayConfig.makeKey("System", "column");

    public ColumnField(Context context) {
        super(context);
    }

    @Override
    public String getDisplay() {
        return "";
    }

    @Override
    public boolean isAnalysable() {
        return false;
    }
}

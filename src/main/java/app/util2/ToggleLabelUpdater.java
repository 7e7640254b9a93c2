/*
 * ResponseAction that stores a developer toggle and updates its label. Kind 0 writes
 * intervalBeepOff and any other kind writes antOff, each with the on flag.
 */
package app.util2;

import android.widget.TextView;

import app.fragment.callbacks.ResponseAction;
import app.fragment.callbacks.ResponseHandler;


public final class ToggleLabelUpdater implements ResponseAction {
    public final int kind;
    public final TextView label;
    public final boolean on;

    public ToggleLabelUpdater(boolean on, TextView textView, int kind) {
        this.kind = kind;
        this.on = on;
        this.label = textView;
    }

    @Override
    public final void handle(ResponseHandler responseHandler) {
        TextView textView = this.label;
        // A true value is written to an ...Off key and labels the feature (OFF), so true means the
        // feature is being turned off.
        boolean z = this.on;
        switch (this.kind) {
            case 0: {
                responseHandler.putBoolean("intervalBeepOff", z);
                textView.setText(z ? "Interval Beep (OFF)" : "Interval Beep (ON)");
                break;
            }
            default: {
                responseHandler.putBoolean("antOff", z);
                textView.setText(z ? "ANT (OFF)" : "ANT (ON)");
                break;
            }
        }
    }
}

package common;

import android.widget.TextView;

import java.util.function.IntConsumer;

import app.fitness.ui.ActionRunnable;
import route.tracking.AppSettings;

/**
 * Takes the value a developer-options slider settled on. Kind 24 is the fake power boost: the
 * value is stored as "fakePowerBoostKey" and the option's label is set to "Fake Power Boost (n)",
 * or "(OFF)" for zero or less, on the label's thread.
 */
public final class TextUpdater implements IntConsumer {
    private final int kind;
    private final TextView label;

    public TextUpdater(int kind, TextView label) {
        this.kind = kind;
        this.label = label;
    }

    @Override
    public void accept(final int value) {
        if (kind != 24) {
            return;
        }
        AppSettings.getInstance().replaceSettings(handler -> handler.putInt("fakePowerBoostKey", value), null);
        if (label != null) {
            label.post(new ActionRunnable(value, 10, label));
        }
    }
}

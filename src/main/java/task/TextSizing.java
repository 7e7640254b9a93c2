package task;

import android.widget.TextView;

/**
 * Lets workout labels shrink their text to fit.
 */
public final class TextSizing {

    private TextSizing() {
    }

    public static void applyAutoSize(TextView view) {
        text.TextSizer.applyText(view);
    }
}

package text;

import android.os.Build;
import android.widget.TextView;

/**
 * Lets a text view shrink its text to fit (API 26 and up).
 */
public final class TextSizer {

    private TextSizer() {
    }

    public static void applyText(TextView view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        }
    }
}

package app.task;

import android.os.Build;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text that shrinks to fit its view, from the given size in sp down to 8 sp. Before API 26 the
 * text keeps the given size.
 */
public final class AutoSizeText {
    public static final int MIN_SIZE_SP = 8;

    public static void autoSize(TextView textView, int maxSizeSp) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && maxSizeSp > MIN_SIZE_SP) {
            textView.setAutoSizeTextTypeUniformWithConfiguration(MIN_SIZE_SP, maxSizeSp, 1, TypedValue.COMPLEX_UNIT_SP);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, maxSizeSp);
        }
    }

    /** As autoSize; used where the size is a cell's configured maximum. */
    public static void autoSizeMax(TextView textView, int maxSizeSp) {
        autoSize(textView, maxSizeSp);
    }
}

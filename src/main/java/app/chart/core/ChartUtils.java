package app.chart.core;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/** Sizes and numbers for drawing charts. */
public final class ChartUtils {
    public static final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

    /** Density-independent pixels to pixels. */
    public static float convertDp(float dp) {
        return dp * metrics.density;
    }

    /** The height the text takes when drawn with paint. */
    public static int textHeight(Paint paint, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    /** The value rounded to one significant digit, e.g. 0.0237 gives 0.02 and 870 gives 900. */
    public static double roundSignificant(double value) {
        if (Double.isInfinite(value) || Double.isNaN(value) || value == 0.0) {
            return 0.0;
        }
        double magnitude = Math.pow(10, 1 - (int) Math.ceil(Math.log10(value < 0 ? -value : value)));
        return Math.round(value * magnitude) / magnitude;
    }
}

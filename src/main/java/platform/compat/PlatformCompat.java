/*
 * Gathers one-line static wrappers over Android platform calls so callers reach them through a
 * single class; each forwards to its argument's method and returns the result unchanged, and the
 * methods share no state. The Icon helpers accept Object and cast it to
 * android.graphics.drawable.Icon, so any other argument raises ClassCastException. The class is
 * abstract and holds only static methods.
 */
package platform.compat;

import android.graphics.drawable.Icon;
import android.icu.text.DecimalFormatSymbols;
import android.net.Uri;
import android.text.PrecomputedText;
import android.view.DisplayCutout;
import android.view.ViewConfiguration;
import android.widget.TextView;

import widget.SimpleTextViewBase;

/** Static wrappers around platform API methods. */
public abstract class PlatformCompat {

    public static String[] getDigitStrings(DecimalFormatSymbols symbols) {
        return symbols.getDigitStrings();
    }

    public static String getIconResPackage(Object icon) {
        return ((Icon) icon).getResPackage();
    }

    public static int getIconResId(Object icon) {
        return ((Icon) icon).getResId();
    }

    public static void setFirstBaselineToTopHeight(TextView view, int height) {
        view.setFirstBaselineToTopHeight(height);
    }

    public static int getScaledHoverSlop(ViewConfiguration config) {
        return config.getScaledHoverSlop();
    }

    /**
     * Forwards to shouldShowMenuShortcutsWhenKeyboardPresent under a shorter name.
     */
    public static boolean shouldShowMenuShortcuts(ViewConfiguration config) {
        return config.shouldShowMenuShortcutsWhenKeyboardPresent();
    }

    public static int getIconType(Object icon) {
        return ((Icon) icon).getType();
    }

    public static Uri getIconUri(Object icon) {
        return ((Icon) icon).getUri();
    }

    public static int getSafeInsetBottom(DisplayCutout cutout) {
        return cutout.getSafeInsetBottom();
    }

    public static int getSafeInsetTop(DisplayCutout cutout) {
        return cutout.getSafeInsetTop();
    }

    public static int getSafeInsetRight(DisplayCutout cutout) {
        return cutout.getSafeInsetRight();
    }

    public static int getSafeInsetLeft(DisplayCutout cutout) {
        return cutout.getSafeInsetLeft();
    }

    /**
     * Unlike the rest, this forwards to this program's SimpleTextViewBase rather than to a
     * framework class.
     */
    public static PrecomputedText.Params getTextMetricsParams(SimpleTextViewBase textView) {
        return textView.getTextMetricsParams();
    }
}

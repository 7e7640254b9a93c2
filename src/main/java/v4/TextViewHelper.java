package v4;

import android.text.InputFilter;

/**
 * What a text view asks of its emoji support: extra input filters, and switching it on or off.
 * The base adds no filters and ignores the switch.
 */
public abstract class TextViewHelper {
    /** The view's filters with any this helper needs added. */
    public InputFilter[] processFilters(InputFilter[] filters) {
        return filters;
    }

    /** The view was enabled or disabled. */
    public void onEnabledChanged(boolean enabled) {
    }

    /** Turns the emoji processing on or off. */
    public void setEnabled(boolean enabled) {
    }
}

package app.analytics;

import android.os.Bundle;

/** Brings event parameter values to the stored types: text (at most 100 chars), long or double. */
public final class ParamValidator {
    public static final int MAX_TEXT = 100;

    /** The value as stored, or null when its type cannot be stored. */
    public final Object normalizeParamValue(Object value, String name) {
        if (value instanceof String || value instanceof CharSequence) {
            String text = value.toString();
            return text.length() > MAX_TEXT ? text.substring(0, MAX_TEXT) : text;
        }
        if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        return null;
    }

    public final void putParam(Bundle bundle, String name, Object value) {
        if (value instanceof Long) {
            bundle.putLong(name, (Long) value);
        } else if (value instanceof Double) {
            bundle.putDouble(name, (Double) value);
        } else if (value != null) {
            bundle.putString(name, value.toString());
        }
    }
}

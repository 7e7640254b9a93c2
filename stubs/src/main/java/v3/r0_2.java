// Stand-in for the measurement SDK's consent settings under their shrunk name: storage consent by type, and where it came from.
package v3;

import android.os.Bundle;

import java.util.EnumMap;
import java.util.Map;

/** Sources with a lower number take precedence (manifest -10, API 30, ...). */
public final class r0_2 {
    public final EnumMap<q0_2, p0_2> values;
    /** The source. */
    public final int b;

    public r0_2(Map<q0_2, p0_2> values, int source) {
        this.values = new EnumMap<>(q0_2.class);
        if (values != null) {
            this.values.putAll(values);
        }
        this.b = source;
    }

    public r0_2(Boolean adStorage, Boolean analyticsStorage, int source) {
        this(null, source);
        values.put(q0_2.AD_STORAGE, of(adStorage));
        values.put(q0_2.ANALYTICS_STORAGE, of(analyticsStorage));
    }

    static p0_2 of(Boolean granted) {
        return granted == null ? p0_2.UNINITIALIZED : granted ? p0_2.GRANTED : p0_2.DENIED;
    }

    /** From a bundle of "granted"/"denied" values by consent type name. */
    public static r0_2 e(int source, Bundle bundle) {
        EnumMap<q0_2, p0_2> values = new EnumMap<>(q0_2.class);
        for (q0_2 type : q0_2.values()) {
            String value = bundle.getString(type.name().toLowerCase(java.util.Locale.ROOT));
            values.put(type, "granted".equals(value) ? p0_2.GRANTED : "denied".equals(value) ? p0_2.DENIED : p0_2.UNINITIALIZED);
        }
        return new r0_2(values, source);
    }

    /** Whether consent from source may replace consent from stored. */
    public static boolean h(int source, int stored) {
        return source <= stored;
    }

    /** Whether any type has a value. */
    public boolean q() {
        for (p0_2 value : values.values()) {
            if (value != p0_2.UNINITIALIZED) {
                return true;
            }
        }
        return false;
    }

    /** Whether type is granted (an unset type counts as granted). */
    public boolean i(q0_2 type) {
        return values.getOrDefault(type, p0_2.UNINITIALIZED) != p0_2.DENIED;
    }

    /** The stored form: one letter per type (G granted, D denied, - unset) and the source. */
    public String serialize() {
        StringBuilder text = new StringBuilder();
        for (q0_2 type : q0_2.values()) {
            p0_2 value = values.getOrDefault(type, p0_2.UNINITIALIZED);
            text.append(value == p0_2.GRANTED ? 'G' : value == p0_2.DENIED ? 'D' : '-');
        }
        return text.append(':').append(b).toString();
    }

    /** Reads the stored form; null or malformed text gives unset consent from source 100. */
    public static r0_2 parse(String text) {
        EnumMap<q0_2, p0_2> values = new EnumMap<>(q0_2.class);
        int source = 100;
        if (text != null && text.indexOf(':') == q0_2.values().length) {
            for (q0_2 type : q0_2.values()) {
                char c = text.charAt(type.ordinal());
                values.put(type, c == 'G' ? p0_2.GRANTED : c == 'D' ? p0_2.DENIED : p0_2.UNINITIALIZED);
            }
            try {
                source = Integer.parseInt(text.substring(q0_2.values().length + 1));
            } catch (NumberFormatException e) {
                source = 100;
            }
        }
        return new r0_2(values, source);
    }
}

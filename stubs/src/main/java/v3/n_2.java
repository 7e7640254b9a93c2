// Stand-in for the measurement SDK's DMA consent settings under their shrunk name: ad-user-data consent, its source and stored form.
package v3;

import android.os.Bundle;

import java.util.EnumMap;
import java.util.Map;

public final class n_2 {
    /** The source (lower takes precedence). */
    public final int a;
    /** The stored form. */
    public final String b;
    public final EnumMap<q0_2, p0_2> e = new EnumMap<>(q0_2.class);
    public final Boolean isDmaRegion;
    public final String cpsDisplayStr;

    public n_2(Map<q0_2, p0_2> values, int source, Boolean isDmaRegion, String cpsDisplayStr) {
        if (values != null) {
            e.putAll(values);
        }
        this.a = source;
        this.isDmaRegion = isDmaRegion;
        this.cpsDisplayStr = cpsDisplayStr;
        this.b = serialize();
    }

    public n_2(Boolean adUserData, int source, Boolean isDmaRegion, String cpsDisplayStr) {
        this(single(adUserData), source, isDmaRegion, cpsDisplayStr);
    }

    private static Map<q0_2, p0_2> single(Boolean adUserData) {
        EnumMap<q0_2, p0_2> values = new EnumMap<>(q0_2.class);
        values.put(q0_2.AD_USER_DATA, r0_2.of(adUserData));
        return values;
    }

    private String serialize() {
        p0_2 value = e.getOrDefault(q0_2.AD_USER_DATA, p0_2.UNINITIALIZED);
        return a + ":" + (value == p0_2.GRANTED ? "G" : value == p0_2.DENIED ? "D" : "-")
                + ":" + (isDmaRegion == null ? "-" : isDmaRegion ? "1" : "0")
                + ":" + (cpsDisplayStr == null ? "" : cpsDisplayStr);
    }

    /** allow_personalized_ads from a consent bundle: "true"/"false", else null. */
    public static Boolean a(Bundle bundle) {
        String value = bundle.getString("allow_personalized_ads");
        if ("true".equalsIgnoreCase(value)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(value)) {
            return Boolean.FALSE;
        }
        return null;
    }

    /** From a consent bundle's ad_user_data value ("granted"/"denied"). */
    public static n_2 b(int source, Bundle bundle) {
        String value = bundle.getString("ad_user_data");
        Boolean granted = "granted".equals(value) ? Boolean.TRUE : "denied".equals(value) ? Boolean.FALSE : null;
        return new n_2(granted, source, null, null);
    }

    /** Reads the stored form; null or malformed text is unset consent from source 100. */
    public static n_2 c(String text) {
        if (text == null) {
            return new n_2((Boolean) null, 100, null, null);
        }
        String[] parts = text.split(":", 4);
        try {
            int source = Integer.parseInt(parts[0]);
            Boolean granted = parts.length > 1 && parts[1].equals("G") ? Boolean.TRUE : parts.length > 1 && parts[1].equals("D") ? Boolean.FALSE : null;
            Boolean region = parts.length > 2 && parts[2].equals("1") ? Boolean.TRUE : parts.length > 2 && parts[2].equals("0") ? Boolean.FALSE : null;
            return new n_2(granted, source, region, parts.length > 3 && !parts[3].isEmpty() ? parts[3] : null);
        } catch (NumberFormatException e) {
            return new n_2((Boolean) null, 100, null, null);
        }
    }
}

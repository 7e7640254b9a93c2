package app.analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.d_2;
import com.google.android.gms.internal.measurement.e1_2;
import com.google.android.gms.measurement.internal.zzba;
import com.google.android.gms.measurement.internal.zzbf;

import java.util.HashMap;
import java.util.Map;

/** Conversions between events, bundles and stored parameters. */
public final class MeasurementUtils {
    /** Sets a normalized value (text, long or double) on the parameter being built. */
    public final void setParamValue(e1_2 param, Object value) {
        if (value instanceof Long || value instanceof Integer) {
            param.h(((Number) value).longValue());
        } else if (value instanceof Number) {
            param.i(((Number) value).doubleValue());
        } else if (value != null) {
            param.g(value.toString());
        }
    }

    /** The bundle's entries; with nested, bundles inside become maps too. */
    public static HashMap toMap(Bundle bundle, boolean nested) {
        HashMap<String, Object> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            map.put(key, nested && value instanceof Bundle ? toMap((Bundle) value, true) : value);
        }
        return map;
    }

    /** An app event from an evaluated one, keeping its name, time and parameters. */
    public static zzbf toEvent(d_2 event) {
        Bundle params = new Bundle();
        for (Map.Entry<String, Object> entry : event.c.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Long) {
                params.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Double) {
                params.putDouble(entry.getKey(), (Double) value);
            } else if (value != null) {
                params.putString(entry.getKey(), value.toString());
            }
        }
        return new zzbf(event.a, new zzba(params), "app", event.b);
    }
}

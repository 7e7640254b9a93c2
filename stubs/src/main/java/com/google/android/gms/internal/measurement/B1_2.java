// Stand-in for the measurement SDK's settings bulk reader (obfuscated name kept; AAR not served here).
package com.google.android.gms.internal.measurement;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.HashMap;

public final class B1_2 {
    private B1_2() {
    }

    /** All settings whose names start with one of the prefixes; throws when the provider is absent. */
    public static HashMap<String, String> a(ContentResolver resolver, String[] prefixes) throws E1_2 {
        try (Cursor cursor = resolver.query(x1_2.b, null, null, prefixes, null)) {
            if (cursor == null) {
                throw new E1_2("Unable to query settings provider");
            }
            HashMap<String, String> values = new HashMap<>();
            while (cursor.moveToNext()) {
                values.put(cursor.getString(0), cursor.getString(1));
            }
            return values;
        }
    }
}

// Stand-in for the measurement SDK's settings observer (obfuscated name kept; AAR not served here): marks the cache stale on change.
package com.google.android.gms.internal.measurement;

import android.database.ContentObserver;

public final class C1_2 extends ContentObserver {
    private final A1_2 cache;

    /** kind is the merged-class selector; only the cache observer exists here. */
    public C1_2(int kind, A1_2 cache) {
        super(null);
        this.cache = cache;
    }

    @Override
    public void onChange(boolean selfChange) {
        cache.a.set(true);
    }
}

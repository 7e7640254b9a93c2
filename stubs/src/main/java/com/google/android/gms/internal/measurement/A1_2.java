// Stand-in for the measurement SDK's settings cache (obfuscated name kept; AAR not served here); the app's reader fills it.
package com.google.android.gms.internal.measurement;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class A1_2 {
    /** Set when the provider reported a change; the next read clears the cache. */
    public final AtomicBoolean a = new AtomicBoolean();
    /** Name to value; null until first use. */
    public HashMap<String, String> b;
    /** Typed caches of the same settings. */
    public final HashMap<String, Boolean> c = new HashMap<>();
    public final HashMap<String, Integer> d = new HashMap<>();
    public final HashMap<String, Long> e = new HashMap<>();
    public final HashMap<String, Float> f = new HashMap<>();
    /** Changes whenever the cache is reset, so a read started earlier does not store its value. */
    public Object g;
    /** Whether the prefixes have been bulk-loaded. */
    public boolean h;
    /** Name prefixes loaded in bulk. */
    public String[] i = new String[0];
    /** The provider access (its presence is checked before each query). */
    public final Object j = new Object();
}

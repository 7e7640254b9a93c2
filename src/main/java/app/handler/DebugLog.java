package app.handler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

/**
 * A named log of the app's state, registered in instances under lock. While enabled, its
 * listeners are told when the app goes to the foreground, and the store from provider is updated
 * (see StateListener).
 */
public final class DebugLog {
    public static final Object lock = new Object();
    public static final Map<String, DebugLog> instances = new HashMap<>();
    public final String name;
    public final AtomicBoolean enabled = new AtomicBoolean(true);
    public final Object listeners = new CopyOnWriteArrayList<DebugLogListener>();
    public final Supplier provider;

    public DebugLog(String name, Supplier provider) {
        this.name = name;
        this.provider = provider;
        synchronized (lock) {
            instances.put(name, this);
        }
    }
}

// Stand-in for Firebase's ExecutorsRegistrar (AAR not served here): the shared executors, each made on first use.
package com.google.firebase.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Supplier;

public class ExecutorsRegistrar {
    /** Background work: one thread per core. */
    public static final Supplier<ScheduledExecutorService> a = lazy(() ->
            Executors.newScheduledThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors())));
    /** Lightweight work: bounded by the core count too. */
    public static final Supplier<ScheduledExecutorService> b = lazy(() ->
            Executors.newScheduledThreadPool(Math.max(1, Runtime.getRuntime().availableProcessors())));
    /** Blocking I/O work. */
    public static final Supplier<ScheduledExecutorService> c = lazy(() -> Executors.newScheduledThreadPool(4));

    private static <T> Supplier<T> lazy(Supplier<T> factory) {
        return new Supplier<T>() {
            private volatile T value;

            @Override
            public T get() {
                if (value == null) {
                    synchronized (this) {
                        if (value == null) {
                            value = factory.get();
                        }
                    }
                }
                return value;
            }
        };
    }
}

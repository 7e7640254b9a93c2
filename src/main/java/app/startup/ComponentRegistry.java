/*
 * Discovers startup components listed in an application meta-data bundle and creates each one
 * once, creating its dependencies first. registerComponents picks every key whose value equals the
 * startup_component string and whose class implements StartupComponent, then calls initComponent
 * on each of them. initComponent recurses through dependencies() and caches each created object in
 * components, so later requests reuse it. A set of classes still being created is shared across
 * one pass to detect cycles. The registry is a process-wide singleton obtained through
 * getInstance.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import com.velvono.xertebc.R;

import errors.WrappedException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import tracing.TraceHelper;

public final class ComponentRegistry {
    /**
     * Volatile so the double-checked lock in getInstance sees a fully built registry without
     * taking the lock on every call.
     */
    public static volatile ComponentRegistry instance;
    public static final Object lock = new Object();
    public final Context appContext;
    public final HashMap components;
    public final HashSet pendingClasses;

    /**
     * Only the first call's context is used; later calls return the existing registry whatever
     * context they pass.
     */
    public static ComponentRegistry getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ComponentRegistry(context);
                }
            }
        }
        return instance;
    }

    /**
     * A null bundle does nothing. A key whose class cannot be loaded aborts the whole pass with a
     * WrappedException, while classes that load but do not implement StartupComponent are skipped.
     */
    public final void registerComponents(Bundle bundleMeta) {
        String componentTag = this.appContext.getString(R.string.startup_component);
        if (bundleMeta != null) {
            try {
                // Classes on the current creation path, shared by every initComponent call of this
                // pass.
                HashSet initialized = new HashSet();
                for (String str : bundleMeta.keySet()) {
                    if (componentTag.equals(bundleMeta.getString(str, null))) {
                        Class<?> componentClass = Class.forName(str);
                        if (StartupComponent.class.isAssignableFrom(componentClass)) {
                            this.pendingClasses.add(componentClass);
                        }
                    }
                }
                Iterator it = this.pendingClasses.iterator();
                while (it.hasNext()) {
                    initComponent((Class) it.next(), initialized);
                }
            } catch (ClassNotFoundException e) {
                throw new WrappedException(e, 16);
            }
        }
    }

    /**
     * Returns the cached object when cls was already created; otherwise cls needs a no-argument
     * constructor and its dependencies are created first, depth-first. Example: A depends on B and
     * B on A; creating A adds A to the set, the recursion adds B, B's dependency A is found in the
     * set, and the IllegalStateException reaches the caller wrapped in WrappedException.
     */
    public final Object initComponent(Class cls, HashSet hashSet) {
        try {
            if (TraceHelper.isEnabled()) {
                TraceHelper.beginSection(cls.getSimpleName());
            }
            if (hashSet.contains(cls)) {
                throw new IllegalStateException("Cannot initialize " + cls.getName() + ". Cycle detected.");
            } else if (this.components.containsKey(cls)) {
                return this.components.get(cls);
            } else {
                hashSet.add(cls);
                try {
                    StartupComponent component = (StartupComponent) cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                    List dependencies = component.dependencies();
                    if (!dependencies.isEmpty()) {
                        Iterator it = dependencies.iterator();
                        while (it.hasNext()) {
                            Class dependency = (Class) it.next();
                            if (!this.components.containsKey(dependency)) {
                                initComponent(dependency, hashSet);
                            }
                        }
                    }
                    Object created = component.create(this.appContext);
                    // Removed before caching, so on success the set holds only classes still being
                    // created higher up the path.
                    hashSet.remove(cls);
                    this.components.put(cls, created);
                    return created;
                } catch (Throwable e) {
                    throw new WrappedException(e, 16);
                }
            }
        } finally {
            Trace.endSection();
        }
    }

    public ComponentRegistry(Context context) {
        this.appContext = context.getApplicationContext();
        this.pendingClasses = new HashSet();
        this.components = new HashMap();
    }
}

/*
 * Process-wide lazily created singleton that binds and unbinds Android services. bind refuses
 * components whose installed package carries the stopped flag. It records each non-supervised
 * connection in a concurrent map and picks the executor-based bindService on API 29 and later when
 * an executor is given. unbind uses that map to unbind recorded connections and drop their
 * entries, ignoring the exceptions unbindService may raise. SupervisedServiceConnection instances
 * skip the map in both methods.
 */
package app.service.binding;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;

import remote.binder.Preconditions;
import remote.binder.SupervisedServiceConnection;

import singleton.ServiceHolder;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.NoSuchElementException;
import java.util.concurrent.Executor;

public final class ServiceBindingManager {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    public static volatile ServiceBindingManager instance;
    public static final Object lock = new Object();
    /**
     * Maps each recorded connection to itself; an entry lives from a successful bind until unbind.
     */
    public final ConcurrentHashMap<ServiceConnection, ServiceConnection> connections = new ConcurrentHashMap<>();

    public static ServiceBindingManager getInstance() {
        if (ServiceBindingManager.instance == null) {
            synchronized (ServiceBindingManager.lock) {
                if (ServiceBindingManager.instance == null) {
                    ServiceBindingManager.instance = new ServiceBindingManager();
                }
            }
        }
        ServiceBindingManager manager = ServiceBindingManager.instance;
        Preconditions.checkNotNull(manager);
        return manager;
    }

    public final void unbind(Context context, ServiceConnection conn) {
        // Supervised connections and connections with no entry, such as ones never bound here or
        // already unbound, are unbound directly.
        if (conn instanceof SupervisedServiceConnection || !this.connections.containsKey(conn)) {
            try {
                context
                        .unbindService(conn);
            }
            catch (IllegalArgumentException | IllegalStateException | NoSuchElementException ignore) {
            }

        } else {
            try {
                // The finally block removes the entry even when unbindService throws, so a
                // repeated unbind takes the direct branch.
                context.unbindService(this.connections.get(conn));
            }
            catch (IllegalArgumentException | IllegalStateException | NoSuchElementException ignore) {
            }
            finally {
                this.connections.remove(conn);
            }

        }
    }

    public final boolean bind(Context context, String tag, Intent intent, ServiceConnection conn, int flags, Executor executor) {
        ComponentName cn = intent.getComponent();
        if (cn != null) {
            String pkg = cn.getPackageName();
            "com.google.android.gms".equals(pkg);
            try {
                // 0x200000 is the stopped-package flag; such a package is not bound
                if ((ServiceHolder.getHelper(context).getPackageManager().getApplicationInfo(pkg, 0).flags & 0x200000) != 0) {
                    return false;
                }
            } catch (PackageManager.NameNotFoundException ignore) {
            }
        }

        boolean sdk29Plus;
        boolean isBound;
        if (!(conn instanceof SupervisedServiceConnection)) {
            // putIfAbsent returns null for a new connection, or the value already stored for an
            // equal key.
            ServiceConnection previous = this.connections.putIfAbsent(conn, conn);

            if (previous != null && conn != previous) {
                String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", conn, tag, intent.getAction());
            }
            if (executor == null) {
                executor = null;
            }
            try {
                // For example, SDK 28 with an executor still uses the three-argument bindService,
                // and the executor is not used.
                sdk29Plus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && executor != null;
                isBound = sdk29Plus ?
                        context.bindService(intent, flags, executor, conn)
                        : context.bindService(intent, conn, flags);
            } catch (Throwable throwable) {
                // Rolling back the entry on a throw or a false result keeps only connections the
                // system accepted in the map; remove(key, value) deletes only while the key still
                // maps to conn.
                this.connections.remove(conn, conn);
                throw throwable;
            }
            if (!isBound) {
                this.connections.remove(conn, conn);
                return false;
            }
        } else {
            if (executor == null) {
                executor = null;
            }
            // Supervised connections get no map bookkeeping, and any exception from bindService
            // propagates to the caller.
            sdk29Plus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && executor != null;
            isBound = sdk29Plus ?
                    context.bindService(intent, flags, executor, conn)
                    : context.bindService(intent, conn, flags);
        }
        return isBound;
    }
}

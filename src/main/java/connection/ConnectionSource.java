package connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import io.hammerhead.karooext.aidl.d_2;
import io.hammerhead.karooext.aidl.f_2;
import kotlin.jvm.functions.Function1;
import payload.SerializablePayload;
import stream.DataStreamBase;
import stream.Serialization;

/**
 * The connection to the Karoo system service. Consumers added before the service is bound are
 * registered once it is; effects are sent as JSON while it is bound.
 */
public class ConnectionSource {

    private static final String TAG = "KarooSystem";
    /** The action the Karoo system service is bound with. */
    public static final String BIND_ACTION = "io.hammerhead.karooext.KAROO_SYSTEM";
    /** The service call that applies an effect, after the add and remove consumer calls. */
    static final int DISPATCH_EFFECT = IBinder.FIRST_CALL_TRANSACTION + 2;

    private final Context context;
    private final LinkedHashMap<String, DataStreamBase> consumers = new LinkedHashMap<>();
    private Function1 onConnection;
    private IBinder binder;
    private f_2 service;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder remote) {
            ArrayList<DataStreamBase> pending;
            Function1 listener;
            synchronized (ConnectionSource.this) {
                binder = remote;
                service = new d_2(remote);
                pending = new ArrayList<>(consumers.values());
                listener = onConnection;
            }
            for (DataStreamBase consumer : pending) {
                consumer.register(service);
            }
            if (listener != null) {
                listener.invoke(Boolean.TRUE);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Function1 listener;
            synchronized (ConnectionSource.this) {
                binder = null;
                service = null;
                listener = onConnection;
            }
            if (listener != null) {
                listener.invoke(Boolean.FALSE);
            }
        }
    };

    public ConnectionSource(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    /** Binds to the system service; listener is told true once connected, false when lost. */
    public void connect(Function1 listener) {
        synchronized (this) {
            onConnection = listener;
        }
        Intent intent = new Intent(BIND_ACTION);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            Log.w(TAG, "Karoo system service not available");
        }
    }

    public void disconnect() {
        ArrayList<DataStreamBase> registered;
        f_2 current;
        synchronized (this) {
            registered = new ArrayList<>(consumers.values());
            current = service;
            service = null;
            binder = null;
            onConnection = null;
        }
        if (current != null) {
            for (DataStreamBase consumer : registered) {
                consumer.unregister(current);
            }
        }
        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException e) {
            // Never bound.
        }
    }

    /** Keeps the consumer and registers it now if the service is bound; returns its id. */
    public String addConsumer(DataStreamBase consumer) {
        f_2 current;
        synchronized (this) {
            consumers.put(consumer.getId(), consumer);
            current = service;
        }
        if (current != null) {
            consumer.register(current);
        }
        return consumer.getId();
    }

    public void removeConsumer(String id) {
        DataStreamBase consumer;
        f_2 current;
        synchronized (this) {
            consumer = consumers.remove(id);
            current = service;
        }
        if (consumer != null && current != null) {
            consumer.unregister(current);
        }
    }

    /** Drops the consumer whose stream failed. */
    public void remove(String id) {
        removeConsumer(id);
    }

    /** Drops the consumer whose stream has completed. */
    public void send(String id) {
        removeConsumer(id);
    }

    /** Sends an effect (a request to the system); dropped with a warning while not bound. */
    public void dispatch(SerializablePayload effect) {
        IBinder remote;
        synchronized (this) {
            remote = binder;
        }
        if (remote == null) {
            Log.w(TAG, "Not connected, dropping " + effect);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("value", Serialization.json.encode(SerializablePayload.Companion.serializer(), effect));
        bundle.putString("package", getPackageName());
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(f_2.DESCRIPTOR);
            data.writeBundle(bundle);
            remote.transact(DISPATCH_EFFECT, data, reply, 0);
            reply.readException();
        } catch (RemoteException | RuntimeException e) {
            Log.w(TAG, "Effect not delivered", e);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public void post(SerializablePayload effect) {
        dispatch(effect);
    }
}

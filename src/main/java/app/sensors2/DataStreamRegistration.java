/*
 * Describes one data stream by id, and registers it with a service and later unregisters it.
 * register packs the payload, encoded as JSON by Serialization.json, and the provider's package
 * name into a Bundle. It then passes that bundle with the id and the listener to the service's c
 * method, while unregister passes only the id to the service's d method. Both methods do nothing
 * when the service is null. Every value of kind runs the same steps, so kind only selects among
 * identical branches.
 */
package app.sensors2;

import android.os.Bundle;

import connection.ConnectionSource;
import io.hammerhead.karooext.aidl.b_2;
import io.hammerhead.karooext.aidl.d_2;
import io.hammerhead.karooext.aidl.f_2;
import json.JsonFormat;
import payload.PayloadValue;
import payload.SerializablePayload;
import stream.DataStreamBase;
import stream.Serialization;

public final class DataStreamRegistration extends DataStreamBase
{
    /**
     * Branch selector for register and unregister; no value changes what is sent, and values
     * outside 0 to 8 take the default branch.
     */
    public final int kind;
    /**
     * Encoded on every register call rather than once, so each registration carries the payload's
     * state at that moment.
     */
    public final SerializablePayload payload;
    /**
     * Read only for its package name, which is stored under the bundle key "package".
     */
    public final ConnectionSource provider;
    /**
     * Declared as b_2 but cast to EventHandler in register, so it must be an EventHandler or
     * register throws ClassCastException.
     */
    public final b_2 listener;
    /**
     * The id goes to the base class and is read back with getId as the key for both register and
     * unregister, so undoing a registration uses the same id.
     */
    public DataStreamRegistration(String id, SerializablePayload payload, ConnectionSource provider, b_2 listener, int kind)
    {
        super(id);
        this.payload = payload;
        this.provider = provider;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public final void register(f_2 service)
    {
        switch (kind)
        {
            // Example: kind 0 with id "power" and a non-null service sends "power", a bundle with
            // the JSON string under "value" and the package name under "package", and the
            // listener.
            case 0:
                // A null service skips the whole block, so nothing is encoded or sent.
                if (service != null)
                {
                    String id = this.getId();
                    String packageName = provider.getPackageName();
                    Bundle bundle = new Bundle();
                    JsonFormat format = Serialization.json;
                    // getClass on the shared JSON format throws NullPointerException if it is
                    // null, before the bundle is filled.
                    format.getClass();
                    // The payload is cast to PayloadValue and encoded with the SerializablePayload
                    // serializer, giving a JSON string stored under the key "value".
                    bundle.putString("value", format.encode(SerializablePayload.Companion.serializer(), (PayloadValue) payload));
                    bundle.putString("package", packageName);
                    // This cast runs only after the payload is encoded, so a wrong listener type
                    // fails after the encoding work.
                    EventHandler listener = (EventHandler) this.listener;
                    ((d_2) service).c(id, bundle, listener);
                }
                return;
            // Kinds 1 to 4 repeat case 0 step for step.
            case 1:
                if (service != null)
                {
                    String id = this.getId();
                    String packageName = provider.getPackageName();
                    Bundle bundle = new Bundle();
                    JsonFormat format = Serialization.json;
                    format.getClass();
                    bundle.putString("value", format.encode(SerializablePayload.Companion.serializer(), (PayloadValue) payload));
                    bundle.putString("package", packageName);
                    EventHandler listener = (EventHandler) this.listener;
                    ((d_2) service).c(id, bundle, listener);
                }
                return;
            case 2:
                if (service != null)
                {
                    String id = this.getId();
                    String packageName = provider.getPackageName();
                    Bundle bundle = new Bundle();
                    JsonFormat format = Serialization.json;
                    format.getClass();
                    bundle.putString("value", format.encode(SerializablePayload.Companion.serializer(), (PayloadValue) payload));
                    bundle.putString("package", packageName);
                    EventHandler listener = (EventHandler) this.listener;
                    ((d_2) service).c(id, bundle, listener);
                }
                return;
            case 3:
                if (service != null)
                {
                    String id = this.getId();
                    String packageName = provider.getPackageName();
                    Bundle bundle = new Bundle();
                    JsonFormat format = Serialization.json;
                    format.getClass();
                    bundle.putString("value", format.encode(SerializablePayload.Companion.serializer(), (PayloadValue) payload));
                    bundle.putString("package", packageName);
                    EventHandler listener = (EventHandler) this.listener;
                    ((d_2) service).c(id, bundle, listener);
                }
                return;
            case 4:
                if (service != null)
                {
                    String id = this.getId();
                    String packageName = provider.getPackageName();
                    Bundle bundle = new Bundle();
                    JsonFormat format = Serialization.json;
                    format.getClass();
                    bundle.putString("value", format.encode(SerializablePayload.Companion.serializer(), (PayloadValue) payload));
                    bundle.putString("package", packageName);
                    EventHandler listener = (EventHandler) this.listener;
                    ((d_2) service).c(id, bundle, listener);
                }
                return;
            // Unlike most branches, kinds 5 and 8 pass the payload to encode without the
            // PayloadValue cast; the bundle keys and the service call are the same.
            case 5:
                if (service != null)
                {
                    String id = this.getId();
                    String packageName = provider.getPackageName();
                    Bundle bundle = new Bundle();
                    JsonFormat format = Serialization.json;
                    format.getClass();
                    bundle.putString("value", format.encode(SerializablePayload.Companion.serializer(), payload));
                    bundle.putString("package", packageName);
                    EventHandler listener = (EventHandler) this.listener;
                    ((d_2) service).c(id, bundle, listener);
                }
                return;
            case 6:
                if (service != null)
                {
                    String id = this.getId();
                    String packageName = provider.getPackageName();
                    Bundle bundle = new Bundle();
                    JsonFormat format = Serialization.json;
                    format.getClass();
                    bundle.putString("value", format.encode(SerializablePayload.Companion.serializer(), (PayloadValue) payload));
                    bundle.putString("package", packageName);
                    EventHandler listener = (EventHandler) this.listener;
                    ((d_2) service).c(id, bundle, listener);
                }
                return;
            case 7:
                if (service != null)
                {
                    String id = this.getId();
                    String packageName = provider.getPackageName();
                    Bundle bundle = new Bundle();
                    JsonFormat format = Serialization.json;
                    format.getClass();
                    bundle.putString("value", format.encode(SerializablePayload.Companion.serializer(), (PayloadValue) payload));
                    bundle.putString("package", packageName);
                    EventHandler listener = (EventHandler) this.listener;
                    ((d_2) service).c(id, bundle, listener);
                }
                return;
            case 8:
                if (service != null)
                {
                    String id = this.getId();
                    String packageName = provider.getPackageName();
                    Bundle bundle = new Bundle();
                    JsonFormat format = Serialization.json;
                    format.getClass();
                    bundle.putString("value", format.encode(SerializablePayload.Companion.serializer(), payload));
                    bundle.putString("package", packageName);
                    EventHandler listener = (EventHandler) this.listener;
                    ((d_2) service).c(id, bundle, listener);
                }
                return;
            // Any kind not listed above, such as 9 or -1, builds the same bundle; as the last
            // branch it needs no return.
            default:
                if (service != null)
                {
                    String id = this.getId();
                    String packageName = provider.getPackageName();
                    Bundle bundle = new Bundle();
                    JsonFormat format = Serialization.json;
                    format.getClass();
                    bundle.putString("value", format.encode(SerializablePayload.Companion.serializer(), (PayloadValue) payload));
                    bundle.putString("package", packageName);
                    EventHandler listener = (EventHandler) this.listener;
                    ((d_2) service).c(id, bundle, listener);
                }
        }
    }

    /**
     * Undoing a registration sends only the id, so the payload, provider and listener are not read
     * here.
     */
    @Override
    public final void unregister(f_2 service)
    {
        switch (kind)
        {
            case 0:
                // A null service again makes this a no-op, so unregister can be called when there
                // is no service.
                if (service != null)
                {
                    // The id from the base class is the only value passed to d, the same id that
                    // register passed to c.
                    String id = this.getId();
                    ((d_2) service).d(id);
                }
                return;
            case 1:
                if (service != null)
                {
                    String id = this.getId();
                    ((d_2) service).d(id);
                }
                return;
            case 2:
                if (service != null)
                {
                    String id = this.getId();
                    ((d_2) service).d(id);
                }
                return;
            case 3:
                if (service != null)
                {
                    String id = this.getId();
                    ((d_2) service).d(id);
                }
                return;
            case 4:
                if (service != null)
                {
                    String id = this.getId();
                    ((d_2) service).d(id);
                }
                return;
            case 5:
                if (service != null)
                {
                    String id = this.getId();
                    ((d_2) service).d(id);
                }
                return;
            case 6:
                if (service != null)
                {
                    String id = this.getId();
                    ((d_2) service).d(id);
                }
                return;
            case 7:
                if (service != null)
                {
                    String id = this.getId();
                    ((d_2) service).d(id);
                }
                return;
            case 8:
                if (service != null)
                {
                    String id = this.getId();
                    ((d_2) service).d(id);
                }
                return;
            // Kinds outside 0 to 8 end here with the same d call.
            default:
                if (service != null)
                {
                    String id = this.getId();
                    ((d_2) service).d(id);
                }
        }
    }
}

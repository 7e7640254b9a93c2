package ipc;

import android.os.Binder;
import android.os.IInterface;

/**
 * The service side of a binder interface; it registers itself under its descriptor.
 */
public abstract class RemoteBase extends Binder implements IInterface {

    public final String descriptor;
    public final int flags;

    protected RemoteBase(String descriptor, int flags) {
        this.descriptor = descriptor;
        this.flags = flags;
        if (descriptor != null) {
            attachInterface(this, descriptor);
        }
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }
}

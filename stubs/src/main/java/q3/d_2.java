// Stand-in for Maps' listener binder under its shrunk name: wraps an app listener so it can be sent to the map service.
package q3;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** One overload per listener interface; kind tells which (0 for the one-argument form, 2 and 3 for the others). */
public final class d_2 extends Binder implements IInterface {
    public final Object listener;
    public final int kind;

    public d_2(Object listener) {
        this(listener, 0);
    }

    public d_2(Object listener, byte unused) {
        this(listener, 2);
    }

    public d_2(Object listener, char unused) {
        this(listener, 3);
    }

    private d_2(Object listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}

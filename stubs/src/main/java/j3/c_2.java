// Stand-in for Play services' IObjectWrapper.Stub under its shrunk name: the binder-to-handle lookup the app calls.
package j3;

import android.os.IBinder;

public final class c_2 {
    private c_2() {
    }

    /** asInterface: null for null; otherwise the handle CallbackStub finds, seen as an a_2. */
    public static a_2 A(IBinder binder) {
        Callback handle = CallbackStub.asInterface(binder);
        if (handle == null || handle instanceof a_2) {
            return (a_2) handle;
        }
        return handle::asBinder;
    }
}

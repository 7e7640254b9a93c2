package app.wrapper;

import android.os.IInterface;

/** A remote object handed across a binder as an opaque handle. */
public interface ObjectHandle extends IInterface {
}

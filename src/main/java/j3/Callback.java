package j3;

import android.os.IInterface;

/**
 * A remote handle on an object (a bitmap renderer, a marker view): the binder interface through
 * which map options refer to objects in another process.
 */
public interface Callback extends IInterface {
}

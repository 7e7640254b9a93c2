package remote;

import android.os.IInterface;

/**
 * A callback object living in another process, reached through its binder.
 */
public interface Callback extends IInterface {
}

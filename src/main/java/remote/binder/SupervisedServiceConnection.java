package remote.binder;

import android.content.ServiceConnection;

/**
 * A service connection that manages its own binding, so the binding manager does not track it.
 */
public abstract class SupervisedServiceConnection implements ServiceConnection {
}

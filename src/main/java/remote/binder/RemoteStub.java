/*
 * Abstract base whose constructor passes null and 0 to RemoteBase.
 */
package remote.binder;

import ipc.RemoteBase;

public abstract class RemoteStub extends RemoteBase implements BinderInterface {
    public static final int defaultFlags = 0;

    protected RemoteStub() {
        super(null, 0);
    }
}

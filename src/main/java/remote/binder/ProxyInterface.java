package remote.binder;

import android.os.RemoteException;

import remote.Callback;

/**
 * The client side of the remote interface: it reads the service's callback and its code.
 */
public interface ProxyInterface {

    Callback getCallback() throws RemoteException;

    int getCode() throws RemoteException;
}

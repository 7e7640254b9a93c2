package remote.binder;

import com.google.android.gms.common.ConnectionResult;

/**
 * Told when a remote operation fails: with an exception, or with a failed connection result
 * passed on from the client.
 */
public interface FailureListener {

    void showError(Exception error);

    void forwardConnectionResult(ConnectionResult result);
}

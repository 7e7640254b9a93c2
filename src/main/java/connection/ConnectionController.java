package connection;

import com.google.android.gms.common.ConnectionResult;

/**
 * Takes the result of connecting to a Play services API.
 */
public interface ConnectionController {

    void forwardConnectionResult(ConnectionResult result);
}

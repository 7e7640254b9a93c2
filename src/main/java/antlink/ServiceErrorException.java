package antlink;

import android.os.RemoteException;

/**
 * The ANT radio service answered a request with an error.
 */
public class ServiceErrorException extends RemoteException {

    public final ServiceErrorCode code;

    public ServiceErrorException(ServiceErrorCode code) {
        super("ANT service error: " + code);
        this.code = code;
    }
}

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

    /**
     * A raw code from the service reads as UNKNOWN, the one code this app names; the message keeps it.
     */
    public ServiceErrorException(int rawCode) {
        super("ANT service error: " + rawCode);
        this.code = ServiceErrorCode.UNKNOWN;
    }
}

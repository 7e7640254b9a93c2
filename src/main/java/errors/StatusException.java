package errors;

import com.google.android.gms.common.api.Status;

/**
 * A Play services call that ended with a failure status.
 */
public class StatusException extends Exception {

    public final Status status;

    public StatusException(Status status) {
        super(status.statusCode + ": " + (status.statusMessage != null ? status.statusMessage : ""));
        this.status = status;
    }
}

package profileinstall;

import java.io.Serializable;

/**
 * Told the outcome code of a profile install, with its detail (a Throwable for the error codes).
 */
public interface DiagnosticsListener {

    void onResultReceived(int code, Serializable data);
}

package antlink;

/**
 * Why the ANT radio service refused a request.
 */
public enum ServiceErrorCode {
    UNKNOWN
}

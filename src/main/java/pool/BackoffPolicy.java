package pool;

/** How long a connection pool waits between clean-up passes after failures. */
public enum BackoffPolicy {
    DEFAULT
}

package transport;

/** Where session events are sent. */
public interface SessionsClient {
}

package analyticsconnector;

/**
 * Connects other SDKs' events to analytics through the measurement client.
 */
public final class EventConnectorImpl {

    /** The measurement SDK: its client takes the events. */
    public static final class Sdk {
        public final Object client;

        public Sdk(Object client) {
            this.client = client;
        }
    }

    public final Sdk sdk;

    public EventConnectorImpl(Sdk sdk) {
        this.sdk = sdk;
    }
}

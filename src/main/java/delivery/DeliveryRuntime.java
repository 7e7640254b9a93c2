package delivery;

import transport.TransportContext;

/**
 * The event delivery runtime: the uploader that sends a transport context's stored events. It is
 * set up once with initialize; getInstance before that is an error.
 */
public final class DeliveryRuntime {
    /** Sends what is stored for a context; attempt counts from 1. */
    public interface Uploader {
        void upload(TransportContext context, int attempt);
    }

    private static volatile DeliveryRuntime instance;

    public final Uploader uploader;

    private DeliveryRuntime(Uploader uploader) {
        this.uploader = uploader;
    }

    public static synchronized void initialize(Uploader uploader) {
        instance = new DeliveryRuntime(uploader);
    }

    public static DeliveryRuntime getInstance() {
        DeliveryRuntime runtime = instance;
        if (runtime == null) {
            throw new IllegalStateException("DeliveryRuntime is not initialized");
        }
        return runtime;
    }
}

package stream;

import android.os.Bundle;

import models.ViewUpdate;

/**
 * What an extension's view is started with: where to send view updates, the package of the app
 * showing it, and where the negotiated view goes.
 */
public class StreamContext {

    /** Takes requests to redraw the view. */
    public interface Updates {
        void send(ViewUpdate update);
    }

    /** Takes the bundle that describes the view. */
    public interface ViewConsumer {
        void onNext(Bundle view);
    }

    public final Updates updates;
    public final String packageName;
    public final ViewConsumer consumer;

    public StreamContext(Updates updates, String packageName, ViewConsumer consumer) {
        this.updates = updates;
        this.packageName = packageName;
        this.consumer = consumer;
    }
}

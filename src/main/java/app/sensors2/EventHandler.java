package app.sensors2;

import android.os.Bundle;

/**
 * Receiver of one extension data stream: each event arrives as a bundle, then either an error or
 * the end of the stream.
 */
public interface EventHandler {
    void onNext(Bundle bundle);

    void onError(String message);

    void onComplete();
}

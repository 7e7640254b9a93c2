package app.sensors2;

import io.hammerhead.karooext.aidl.b_2;

/**
 * Receiver of one extension data stream, registered with the Karoo service as its handler
 * binder: each event arrives as a bundle (onNext), then either an error or the end of the stream.
 */
public abstract class EventHandler extends b_2 {
}

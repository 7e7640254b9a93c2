package app.events;

import android.os.Handler;

import java.io.Serializable;

/** Hands coded events to one handler's thread. */
public final class EventBroker {
    public final Sink sink;

    public EventBroker(Handler handler) {
        this.sink = new Sink(handler);
    }

    public static final class Sink {
        private final Handler handler;

        Sink(Handler handler) {
            this.handler = handler;
        }

        /** Delivers a message whose what is code and obj is payload. */
        public void post(int code, Serializable payload) {
            handler.obtainMessage(code, payload).sendToTarget();
        }
    }
}

package app.sensors2;

import android.os.Handler;

/** Sends commands to a trainer on its handler's thread. */
public final class CommandSender {
    public final Handler handler;

    public CommandSender(Handler handler) {
        this.handler = handler;
    }

    /** False when the handler is gone (no trainer thread yet). */
    public final boolean send(Runnable command) {
        return this.handler != null && this.handler.post(command);
    }
}

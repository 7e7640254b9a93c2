/*
 * Wraps a connect or disconnect call in a Runnable so it can be handed to an executor and run
 * later.
 */
package app.realtime.connection;

/** Kind 0 connects the socket; any other kind disconnects it. */
public final class ConnectTask implements Runnable {
    public final SocketConnection connection;
    public final int kind;

    public ConnectTask(SocketConnection connection, int kind) {
        this.connection = connection;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only 0 connects; 1, -1 or any other kind disconnects.
        if (this.kind == 0) {
            this.connection.connect();
        } else {
            this.connection.disconnect();
        }
    }
}

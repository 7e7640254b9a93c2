package app.realtime.auth;

import app.realtime.connection.SocketConnection;
import app.realtime.factory.ConnectionFactory;

/** User sign-in on a realtime connection: the connection and the client factory it goes through. */
public final class SigninHandler {
    public final SocketConnection connection;
    public final ConnectionFactory factory;

    public SigninHandler(SocketConnection connection, ConnectionFactory factory) {
        this.connection = connection;
        this.factory = factory;
    }
}

package firebase;

import app.home.ui.MultiCallback;
import app.service.ComponentDispatcher;
import transport.JsonEncoding;
import transport.SessionSettings;
import transport.SessionsClient;

/** A sessions client that sends events over named channels. */
public interface FirebaseClient extends SessionsClient {
    /** A channel for name whose events are encoded with encoding by encoder. */
    Channel createChannel(String name, JsonEncoding encoding, MultiCallback encoder);

    interface Channel {
        /** Queues event; callback hears when it has been stored or has failed. */
        void send(SessionSettings event, ComponentDispatcher callback);
    }
}

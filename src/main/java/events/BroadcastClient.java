package events;

/**
 * Told when the broadcast it registered for arrives.
 */
public interface BroadcastClient {

    void onBroadcast();
}

package results;

/**
 * Starts the launch registered with a result contract (androidx's ActivityResultLauncher); the
 * result later goes to the callback given at registration.
 */
public abstract class ResultLauncher {

    /** Launches with the contract's input, for StartActivityForResult the Intent to start. */
    public abstract void launch(Object input);

    /** Drops the registration; later results are not delivered. */
    public abstract void unregister();
}

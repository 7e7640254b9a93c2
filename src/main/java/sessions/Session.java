package sessions;

/**
 * A live subscription that its holder can cancel.
 */
public interface Session {

    void cancel();
}

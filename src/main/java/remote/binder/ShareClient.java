package remote.binder;

import java.util.Set;

/**
 * A client of a Play services API: once connected it asks for the service with its scopes; a
 * failed connection goes to failureListener.
 */
public abstract class ShareClient {
    public FailureListener failureListener;

    /** The OAuth scopes the client needs. */
    public abstract Set getScopes();

    /** Binds the remote service for the account (null: the default one) with scopes. */
    public abstract void requestService(Object accountAccessor, Set scopes);
}

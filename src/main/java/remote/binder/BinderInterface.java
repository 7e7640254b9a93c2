package remote.binder;

/**
 * Marks the service-side binder interfaces.
 */
public interface BinderInterface {
}

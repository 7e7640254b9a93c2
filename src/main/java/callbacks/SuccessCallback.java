package callbacks;

/**
 * Makes the object a successful lookup hands back.
 */
public interface SuccessCallback {

    Object createInstance();
}

package async;

/**
 * A suspended caller waiting for a result; resumeWith hands it the value or a core.Result failure.
 */
public interface Continuation {

    void resumeWith(Object result);
}

package coroutines.cancellable;

/**
 * A suspended caller that a lifecycle event resumes.
 */
public interface Continuation {

    void resumeWith(Object result);
}

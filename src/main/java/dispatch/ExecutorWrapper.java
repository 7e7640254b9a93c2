package dispatch;

import java.util.concurrent.Executor;

/**
 * Hands work to a shared executor; components get this wrapper rather than the executor itself.
 */
public final class ExecutorWrapper implements Executor {

    public final Executor delegate;

    public ExecutorWrapper(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable command) {
        delegate.execute(command);
    }
}

/*
 * Wraps one of four qualified Executor dependencies in an ExecutorWrapper, chosen by an integer
 * kind fixed at construction. The four static instances cover kinds 0 to 3. create looks up the
 * Executor under a Qualified key pairing the matching qualifier with Executor.class, then wraps
 * it, giving a new wrapper on each call.
 */
package app.handler;

import app.recording.display.RecordingDisplayConfig;

import component.ComponentFactory;
import component.Qualified;

import dispatch.ExecutorWrapper;

import java.util.concurrent.Executor;

import qualifiers.AlphaExecutor;
import qualifiers.BetaExecutor;
import qualifiers.DeltaExecutor;
import qualifiers.GammaExecutor;

public final class ExecutorFactory implements ComponentFactory {

    public static final ExecutorFactory ALPHA = new ExecutorFactory(0);

    public static final ExecutorFactory BETA = new ExecutorFactory(1);

    public static final ExecutorFactory GAMMA = new ExecutorFactory(2);

    public static final ExecutorFactory DELTA = new ExecutorFactory(3);

    /**
     * Picks the branch in create: 0 alpha, 1 beta, 2 gamma; 3 and any other value, such as -1 or
     * 7, take the delta branch.
     */
    public final int kind;

    public ExecutorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object create(RecordingDisplayConfig recordingDisplayConfig) {
        switch (this.kind) {
            case 0:
                Object rawDependency = recordingDisplayConfig.f(new Qualified(AlphaExecutor.class, Executor.class));
                // The lookup returns Object, so anything but an Executor stored under this key
                // fails here with ClassCastException.
                Executor executor = (Executor) rawDependency;
                return new ExecutorWrapper(executor);
            case 1:
                Object rawDependency2 = recordingDisplayConfig.f(new Qualified(BetaExecutor.class, Executor.class));
                Executor executor2 = (Executor) rawDependency2;
                return new ExecutorWrapper(executor2);
            case 2:
                Object rawDependency3 = recordingDisplayConfig.f(new Qualified(GammaExecutor.class, Executor.class));
                Executor executor3 = (Executor) rawDependency3;
                return new ExecutorWrapper(executor3);
            default:
                Object rawDependency4 = recordingDisplayConfig.f(new Qualified(DeltaExecutor.class, Executor.class));
                Executor executor4 = (Executor) rawDependency4;
                return new ExecutorWrapper(executor4);
        }
    }
}

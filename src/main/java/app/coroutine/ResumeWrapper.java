/*
 * Continuation frame for a suspending collect that holds the downstream collector, the upstream
 * source, a step label and the last result. On resumption it re-enters AppUtils.collectSuspend
 * with itself.
 */
package app.coroutine;

import app.flow.Collector;
import app.pipeline.PipelineSource;
import i6.Continuation;
import app.tasks.Completion;
import app.util.AppUtils;

public final class ResumeWrapper extends Continuation {
    public Collector downstream;
    public int label;
    public Object result;
    public PipelineSource upstream;

    public ResumeWrapper(Completion completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORs in the sign bit while the lower bits keep the step reached, then hands this frame
        // back to collectSuspend.
        this.label |= Integer.MIN_VALUE;
        return AppUtils.collectSuspend(null, this);
    }
}

/*
 * Continuation that stores the result it is resumed with, sets the sign bit of label, and passes
 * itself back to IntRanges.await with a null first argument.
 */
package app.resources;

import androidx.lifecycle.o_2;

import coroutines.Completion;
import coroutines.impl.Continuation;
import helpers.IntRanges;
import refs.ValueRef;

public final class ResumeContinuation extends Continuation {
    public Object result;
    public int label;
    public o_2 owner;
    public ValueRef flow;

    public ResumeContinuation(Completion completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return IntRanges.await(null, this);
    }
}

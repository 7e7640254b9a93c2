// Stand-in for the coroutine started from a suspend block with no context (kotlin.coroutines.intrinsics, shrunk name).
package h6;

/**
 * Runs block(receiver, this) on its first resume and hands on its result on the second; the
 * completion's context must be empty, as for any restricted coroutine.
 */
public final class b_2 extends i6.g_2 {
    private int label;
    private final Object receiver;
    private final kotlin.jvm.functions.Function2 block;

    public b_2(g6.c_2 completion, Object receiver, kotlin.jvm.functions.Function2 block) {
        super(completion);
        this.receiver = receiver;
        this.block = block;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invokeSuspend(Object result) {
        if (label == 0) {
            label = 1;
            kotlin.ResultKt.throwOnFailure(result);
            return block.invoke(receiver, this);
        }
        if (label == 1) {
            label = 2;
            kotlin.ResultKt.throwOnFailure(result);
            return result;
        }
        throw new IllegalStateException("This coroutine had already completed");
    }
}

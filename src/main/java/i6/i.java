/*
 * Adds a fixed arity to the interceptable c_2 base so instances can act as FunctionBase function
 * objects. Unlike h_2, which builds on g_2, their context comes from the completion or the
 * constructor and is not limited to g6.i.o.
 */
package i6;

import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public abstract class i extends c_2 implements FunctionBase {
    private final int arity;

    public i(int _arity, g6.c_2 _completion) {
        super(_completion);
        this.arity = _arity;
    }

    @Override
    public int getArity() {
        return this.arity;
    }

    @Override
    public String toString() {
        String str;
        // With no completion the lambda is rendered by Reflection.renderLambdaToString; otherwise
        // the superclass text is used.
        if (getCompletion() == null) {
            String rendered = Reflection.renderLambdaToString(this);
            // Throws if the renderer returns null, so toString never yields null on this path.
            Intrinsics.checkNotNullExpressionValue(rendered, "renderLambdaToString(...)");
            str = rendered;
        } else {
            str = super.toString();
        }
        return str;
    }
}

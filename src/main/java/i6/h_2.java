/*
 * Adds a fixed arity to the g_2 base so instances can act as FunctionBase function objects while
 * keeping g_2's context restriction. The arity is set once in the constructor and is only returned
 * by getArity.
 */
package i6;

import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public abstract class h_2 extends g_2 implements FunctionBase {
    public final int o;

    public h_2(int arity, g6.c_2 _completion) {
        super(_completion);
        this.o = arity;
    }

    @Override
    public final int getArity() {
        return this.o;
    }

    @Override
    public final String toString() {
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

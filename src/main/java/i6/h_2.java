package i6;

import t6.r_2;
import t6.s_2;

public abstract class h_2 extends g_2 implements t6.f_2 {
    public final int o;

    /**
     * The arity is fixed when the object is built and never changes.
     */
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
        // With no completion the lambda is rendered by s_2.a; otherwise the superclass text is
        // used.
        if (getCompletion() == null) {
            r_2.a.getClass();
            String rendered = s_2.a(this);
            t6.i.e(rendered, "renderLambdaToString(...)");
            str = rendered;
        } else {
            str = super.toString();
        }
        return str;
    }
}

package i6;

import t6.r_2;
import t6.s_2;

public abstract class i extends c_2 implements t6.f_2 {
    private final int arity;

    /**
     * The arity is fixed when the object is built and never changes.
     */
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

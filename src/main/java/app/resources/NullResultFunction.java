/*
 * Shared function that casts its argument to FunctionInput and always returns null; a non-null
 * argument of any other type throws ClassCastException.
 */
package app.resources;

import functions.ArgFunction;
import inputs.FunctionInput;

public final class NullResultFunction implements ArgFunction {
    public static final NullResultFunction INSTANCE = new NullResultFunction();

    public NullResultFunction() {
    }

    @Override // functions.ArgFunction
    public final Object invoke(Object obj) {
        FunctionInput input = (FunctionInput) obj;
        return null;
    }
}

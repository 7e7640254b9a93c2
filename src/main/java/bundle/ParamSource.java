package bundle;

import java.math.BigInteger;

/**
 * Turns successive raw counter readings into one running total.
 */
public abstract class ParamSource {

    public abstract BigInteger accumulate(int raw);
}

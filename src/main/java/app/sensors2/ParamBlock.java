/*
 * Plain mutable holder for an index, a source, a scale and a BigInteger, with no behavior.
 */
package app.sensors2;

import java.math.BigInteger;

import bundle.ParamSource;

public final class ParamBlock {
    public short index;
    public ParamSource source;
    public double scale;
    public BigInteger number;
}

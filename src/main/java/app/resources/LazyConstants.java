/*
 * Holds two shared LazyValue instances, built from IndexedSupplier with indexes 3 and 4.
 */
package app.resources;

import core.LazyValue;
import suppliers.IndexedSupplier;

public abstract class LazyConstants {
    public static final LazyValue limiterThree = new LazyValue(new IndexedSupplier(3));
    public static final LazyValue limiterFour = new LazyValue(new IndexedSupplier(4));
}

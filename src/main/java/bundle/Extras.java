/*
 * Copies another instance's values on construction; the int constructor copies EmptyExtras.EMPTY.
 */
package bundle;

public final class Extras extends BaseExtras {
    public Extras(int size) {
        this(EmptyExtras.EMPTY);
    }

    public Extras(BaseExtras initialExtras) {
        super();
        this.values.putAll(initialExtras.values);
    }
}

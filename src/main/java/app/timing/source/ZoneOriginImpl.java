/*
 * A zone origin whose getName returns the name given at construction.
 */
package app.timing.source;

/** A named zone origin. */
public final class ZoneOriginImpl implements ZoneOrigin {
    public final String name;

    public ZoneOriginImpl(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return this.name;
    }
}

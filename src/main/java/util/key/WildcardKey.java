/*
 * All WildcardKey instances are equal and share one constant hash code.
 */
package util.key;

public final class WildcardKey {
    @Override
    public final boolean equals(Object o) {
        return o instanceof WildcardKey;
    }

    @Override
    public final int hashCode() {
        return 12345;
    }
}

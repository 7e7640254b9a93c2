/*
 * Pair of an int kind and a payload object, both fixed at construction.
 */
package app.session;

public final class TypedPayload {
    public final int kind;
    public final Object payload;

    public TypedPayload(int kind, Object object) {
        this.kind = kind;
        this.payload = object;
    }
}

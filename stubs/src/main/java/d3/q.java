// Stand-in for Play services' Preconditions under its shrunk name: the member the app calls.
package d3;

public final class q {
    private q() {
    }

    /** checkNotNull: the reference, or a NullPointerException with message. */
    public static <T> T j(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}

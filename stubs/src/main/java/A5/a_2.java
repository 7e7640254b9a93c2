// Stand-in for Play services' and Firebase's unchecked failures merged by kind under one shrunk name.
package A5;

/** Kind 13: a component dependency that was not declared (message); kind 14: a remote call failed (cause). */
public final class a_2 extends RuntimeException {
    public final int kind;

    public a_2(String message, int kind) {
        super(message);
        this.kind = kind;
    }

    public a_2(Throwable cause, int kind) {
        super(cause);
        this.kind = kind;
    }
}

package refs;

/**
 * A mutable box for one value that a lambda or a suspended state machine shares with its caller
 * (like Kotlin's Ref.ObjectRef).
 */
public final class ValueRef {
    public Object element;
}

package coroutines;

/**
 * The caller a suspended computation reports to when it finishes (a Kotlin continuation of any
 * result type).
 */
public interface Completion extends kotlin.coroutines.Continuation<Object> {
}

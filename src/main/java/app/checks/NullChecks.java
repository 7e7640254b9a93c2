package app.checks;

/** Parameter checks in the form Kotlin callers expect. */
public final class NullChecks {
    /** Throws NullPointerException naming the parameter when value is null. */
    public static void checkParameter(Object value, String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }
}

package core;

/**
 * The outcome passed to a continuation: a value, or a failure carrying its exception.
 */
public final class Result {

    /** A failed outcome; the continuation unwraps it and throws the exception. */
    public static final class Failure {
        public final Throwable exception;

        Failure(Throwable exception) {
            this.exception = exception;
        }

        @Override
        public String toString() {
            return "Failure(" + exception + ")";
        }
    }

    private Result() {
    }

    public static Object failure(Throwable exception) {
        return new Failure(exception);
    }
}

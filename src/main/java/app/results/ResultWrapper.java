package app.results;

/** A value returned through a generic call, possibly null. */
public final class ResultWrapper {
    public final Object value;

    private ResultWrapper(Object value) {
        this.value = value;
    }

    public static ResultWrapper wrap(Object value) {
        return new ResultWrapper(value);
    }
}

package app.launch;

/** What a launched request came back with, already parsed. */
public final class LaunchResult {
    public final Object value;

    public LaunchResult(Object value) {
        this.value = value;
    }
}

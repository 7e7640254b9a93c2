package app.pipeline;

/** Told when a pipeline starts, gets a value and ends; each step does nothing unless overridden. */
public interface PipelineCallback {
    default void onStart() {
    }

    default void onValue(Object value) {
    }

    default void onComplete(Throwable error) {
    }
}

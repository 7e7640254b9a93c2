package app.components;

import app.recording.display.RecordingDisplayConfig;

/** Makes the instance of a component for the given display configuration. */
public interface InstanceProvider {
    Object provide(RecordingDisplayConfig container);
}

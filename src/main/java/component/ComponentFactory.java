package component;

import app.recording.display.RecordingDisplayConfig;

/**
 * Makes a component from the container that holds its dependencies.
 */
public interface ComponentFactory {

    Object create(RecordingDisplayConfig container);
}

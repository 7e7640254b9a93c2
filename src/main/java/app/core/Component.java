package app.core;

/** A part of the recording service that others look up by key. */
public interface Component {
}

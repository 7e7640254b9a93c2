package app.compat;

/** Haptic feedback for a scrolling view, where the release offers it. */
public interface ScrollFeedback {
}

package app.recording.display;

/** The continuation of a suspended size lookup; resumed with the resolved size. */
public interface SuspendCallback extends g6.c_2<Object> {
}

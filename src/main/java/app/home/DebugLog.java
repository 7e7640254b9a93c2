package app.home;

/** Listener a session header view keeps for its owner. */
public interface DebugLog {
}

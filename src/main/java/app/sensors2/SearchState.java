/*
 * Four states, whose declaration order fixes their ordinals at 0 to 3.
 */
package app.sensors2;

public enum SearchState {
    UNASSIGNED,
    ASSIGNED,
    SEARCHING,
    TRACKING
}

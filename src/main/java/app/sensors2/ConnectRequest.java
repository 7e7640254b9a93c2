/*
 * Final Workout subtype with no added members, passed to ConnectTask.
 */
package app.sensors2;

public final class ConnectRequest extends Workout {
}

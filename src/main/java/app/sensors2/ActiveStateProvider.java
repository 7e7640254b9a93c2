/*
 * Returns state 4 while the inherited lastUpdated time is less than 5000 ms old, and state 1
 * otherwise.
 */
package app.sensors2;

public final class ActiveStateProvider extends Workout {
    @Override
    public final int getState() {
        return System.currentTimeMillis() - this.lastUpdated < 5000L ? 4 : 1;
    }
}

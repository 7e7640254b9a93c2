/*
 * Step, tick and finish callbacks; RideTask kind 3 calls onTick.
 */
package app.ride;

public interface TaskListener {
    void onFinish();

    void onStep(int i);

    void onTick();
}

/*
 * Callbacks for workout target changes and resets, implemented by the sensor workout fragment.
 */
package app.fitness.ui;

public interface WorkoutListener
{
    void onTargetsChanged();
    void onWorkoutReset();
}

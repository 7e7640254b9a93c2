/*
 * Callbacks for workout set changes, last-set start and interval progress.
 */
package com.velvono.xertebc.workout;

public interface WorkoutListener {
    void didStartLastSet();
    void onSetChanged(int newSetIndex, int lastSetIndex);
    void onIntervalProgress();
}

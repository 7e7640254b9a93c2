/*
 * Extends t_2 with one accessor that returns the DoubleMetric used as the saved-state registry.
 */
package state;

import androidx.lifecycle.t_2;

public interface SavedStateOwner extends t_2 {
    DoubleMetric getSavedStateRegistry();
}

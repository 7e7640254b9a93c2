/*
 * Contract for altitude providers that ElevationTracker feeds and that SortOrder ranks by
 * priority.
 */
package app.tasks;

import android.location.Location;

public interface LocationSource {
	void close();

	String getName();

	public double getAltitude();

	public boolean hasFix();

	public int getPriority();

	public void update(Location location, double d);
}

/*
 * Moves a position index along a list of GPS points as distance is added, and reports each point
 * reached to a listener. The constructor first skips ahead by the distance that DistanceTracker
 * already holds, multiplied by 1000 to match the metre lengths from Location.distanceTo. It then
 * creates a RouteDistanceProvider, whose didAddDistance callbacks drive moveByDistance. Reaching
 * the last point sets the index back to 0, so the route loops, and at least two points are needed.
 */
package com.velvono.xertebc.routes;

import android.location.Location;

import com.velvono.xertebc.Model.DistanceTracker;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class XertRoutePlayer implements RouteDistanceProvider.Listener {

	public interface Listener {
		void didMoveToVirtualLocation(Location location, int positionIndex, int totalPoints);
	}
	public List<Location> gpsPoints;
	public Listener listener;
	public RouteDistanceProvider distanceProvider;

	public int index = 0;
	public double movingDistance = 0;
	public AtomicBoolean started = new AtomicBoolean(false);

	public XertRoutePlayer(final List<Location> gpsPoints, final Listener listener) {
		this.gpsPoints = gpsPoints;
		this.listener = listener;

		double movedDistance = DistanceTracker.instance().value();

		if(movedDistance > 0) {
			moveInitialDistance(movedDistance * 1000);
		}
		distanceProvider = new RouteDistanceProvider(this);
	}

	public void start() {
		started.set(true);
	}

	public void stop() {
		started.set(false);

		if(distanceProvider != null) {
			distanceProvider.close();
			distanceProvider = null;
		}
	}

	/**
	 * Adds up segment lengths from the current index until the total reaches the target and stops
	 * on the first point at or past it. The overshoot is dropped, and movingDistance is left
	 * unchanged.
	 */
	public final void moveInitialDistance(double distance) {
		if(index + 1 == gpsPoints.size() - 1) {
			index = 0;
		}
		Location nextPoint = gpsPoints.get(index);
		Location secondPoint = gpsPoints.get(index+1);
		double totalDistance = 0;

		while(totalDistance < distance && index +1 < gpsPoints.size()) {
			double diff = nextPoint.distanceTo(secondPoint);
			totalDistance += diff;
			index++;

			if(index == gpsPoints.size() - 1) {
				index = 0;
			}
			nextPoint = gpsPoints.get(index);
			secondPoint = gpsPoints.get(index + 1);
		}
	}

	/**
	 * Moves at most one point per call and carries the rest forward. For example, with a 50 m
	 * segment, a movingDistance of 30 and a d of 25, the index moves one point and 5 m is left
	 * over.
	 */
	public final void moveByDistance(double d, boolean fireEvent) {
		if(index == gpsPoints.size() - 1) {
			index = 0;
		}
		movingDistance += d;

		Location currentPoint = gpsPoints.get(index);
		Location secondPoint = gpsPoints.get(index + 1);
		double diff = currentPoint.distanceTo(secondPoint);

		if(movingDistance >= diff) {
			index++;

			movingDistance -= diff;

			if(fireEvent && listener != null) {
				listener.didMoveToVirtualLocation(gpsPoints.get(index), index, gpsPoints.size());
			}
		}
	}

	@Override
	public void didAddDistance(double distance) {
		moveByDistance(distance, true);
	}
}

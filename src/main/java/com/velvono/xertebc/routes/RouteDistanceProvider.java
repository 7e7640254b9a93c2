/*
 * Wraps a DistanceDataEventListener that forwards the metres from each distance event to the given
 * Listener. close unregisters it and drops the reference, so later close calls do nothing.
 */
package com.velvono.xertebc.routes;

import com.velvono.xertebc.Receiver.Parser;
import com.calvifen.observer.DistanceDataEventListener;

public class RouteDistanceProvider {
    public interface Listener {
        void didAddDistance(double meters);
    }

    public DistanceDataEventListener distanceListener;

    public RouteDistanceProvider(Listener listener) {
        distanceListener = new DistanceDataEventListener() {
            @Override
            public void onEvent(Parser.DistanceDataEvent objectEvent) {
                double meters = objectEvent.distanceMovedInMeters();
                listener.didAddDistance(meters);
            }
        };
    }

    public void close() {
        if (distanceListener != null) {
            distanceListener.unregister();
            distanceListener = null;
        }
    }
}

/*
 * Parsed-data event that carries a single elevation value: set stores it and returns the same
 * event for chaining, and getData hands it back.
 */
package com.velvono.xertebc.elevation;

import com.velvono.xertebc.Receiver.Parser;

public class ElevationChangeEvent extends Parser.ParsedDataEvent {

    public double elevation;

    public ElevationChangeEvent() {
        this.elevation = elevation;
    }

    public ElevationChangeEvent set(double elevation) {
        this.elevation = elevation;
        return this;
    }

    @Override
    public double getData() {
        return elevation;
    }

    @Override
    public void notifyListeners() {

    }
}

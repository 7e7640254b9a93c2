/*
 * CadenceData subtype that only passes its double value to the superclass.
 */
package app.sensors2;

public final class RatioValue extends CadenceData {
	public RatioValue(double theValue) {
		super(theValue);
	}
}

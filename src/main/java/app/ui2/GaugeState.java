/*
 * Holds six double readings bound to a power gauge cell and compares two states by their largest
 * difference. compareDelta copies this state and subtracts the other field by field. It takes
 * absolute values and scales the third and sixth differences down by 100. It then returns 1 when
 * the largest scaled difference is above 10, otherwise 0. The copy constructor serves both this
 * copy and the animation evaluator, which starts each interpolated frame from a copy.
 */
package app.ui2;

import com.velvono.xertebc.PowerGaugeCell;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
* I am a power gauge state.
*/
public final class GaugeState implements Comparable {
	public double firstValue;
	public double secondValue;
	public double thirdValue;
	public double fourthValue;
	public double fifthValue;
	public double sixthValue;
	public final PowerGaugeCell cell;

	public GaugeState(PowerGaugeCell cell, double firstValue, double secondValue, double thirdValue, double fourthValue, double fifthValue, double sixthValue) {
		super();
		this.cell = cell;
		this.firstValue = firstValue;
		this.secondValue = secondValue;
		this.thirdValue = thirdValue;
		this.fourthValue = fourthValue;
		this.fifthValue = fifthValue;
		this.sixthValue = sixthValue;
	}

	public final int compareDelta(GaugeState state) {
		GaugeState diff = new GaugeState(this.cell, this);
		diff.firstValue = diff.firstValue - state.firstValue;
		diff.secondValue = diff.secondValue - state.secondValue;
		diff.thirdValue = diff.thirdValue - state.thirdValue;
		diff.fourthValue = diff.fourthValue - state.fourthValue;
		diff.fifthValue = diff.fifthValue - state.fifthValue;
		diff.sixthValue = diff.sixthValue - state.sixthValue;
		if (diff.firstValue < 0)
			diff.firstValue = -1 * diff.firstValue;
		if (diff.secondValue < 0)
			diff.secondValue = -1 * diff.secondValue;
		if (diff.thirdValue < 0)
			diff.thirdValue = -1 * diff.thirdValue;
		if (diff.fourthValue < 0)
			diff.fourthValue = -1 * diff.fourthValue;
		if (diff.fifthValue < 0)
			diff.fifthValue = -1 * diff.fifthValue;
		if (diff.sixthValue < 0)
			diff.sixthValue = -1 * diff.sixthValue;
		// Example: first differences 4 and third 500 give 4 and 5, max 5, result 0; a first
		// difference of 12 gives 12, result 1.
		Double state2[] = new Double[] {
				diff.firstValue,
				diff.secondValue,
				diff.thirdValue / 100.0,
				diff.fourthValue,
				diff.fifthValue,
				diff.sixthValue / 100.0
		};
		List<Double> state3 = Arrays.asList(state2);
		Double state4 = Collections.max(state3);
		if (state4 > 10)
			return 1;
		if (state4 < -10)
			return -1;
		return 0;
	}

	@Override
	public final int compareTo(Object another) {
		// Any argument that is not a GaugeState throws ClassCastException.
		return compareDelta((GaugeState) another);
	}

	/**
	 * The cell is passed separately, so a copy can be bound to a different cell than the source
	 * state.
	 */
	public GaugeState(PowerGaugeCell cell, GaugeState state) {
		this.cell = cell;
		firstValue = state.firstValue;
		secondValue = state.secondValue;
		thirdValue = state.thirdValue;
		fourthValue = state.fourthValue;
		fifthValue = state.fifthValue;
		sixthValue = state.sixthValue;
	}
}

/*
 * Linearly interpolates between two GaugeState values for an Android property animation. evaluate
 * copies the start state, binds it to this evaluator's cell, and moves each of the six readings
 * the given fraction of the way toward the end state.
 */
package app.ui2;

import android.animation.TypeEvaluator;

import com.velvono.xertebc.PowerGaugeCell;

/**
* I am a state interpolator for power gauge.
*/
public final class GaugeStateEvaluator implements TypeEvaluator {
	public final PowerGaugeCell cell;
	public GaugeStateEvaluator(PowerGaugeCell cell) {
		super();
		this.cell = cell;
	}

	@Override
	public final Object evaluate(float fraction, Object startValue, Object endValue) {
		GaugeState startState = (GaugeState) startValue;
		GaugeState endState = (GaugeState) endValue;
		// A fresh state is built for every frame, so neither startValue nor endValue is modified.
		GaugeState res = new GaugeState(cell, startState);
		double firstValue = endState.firstValue;
		double secondValue = endState.secondValue;
		double thirdValue = endState.thirdValue;
		double fourthValue = endState.fourthValue;
		double fifthValue = endState.fifthValue;
		double sixthValue = endState.sixthValue;
		double sFirstValue = res.firstValue;
		double sSecondValue = res.secondValue;
		double sThirdValue = res.thirdValue;
		double sFourthValue = res.fourthValue;
		double sFifthValue = res.fifthValue;
		double sSixthValue = res.sixthValue;
		// Example: start 10, end 30, fraction 0.25 gives 10 + 20 * 0.25 = 15; fractions outside 0
		// to 1 extrapolate past either end.
		res.firstValue = sFirstValue + (firstValue - sFirstValue) * fraction;
		res.secondValue = sSecondValue + (secondValue - sSecondValue)
				* fraction;
		res.thirdValue = sThirdValue + (thirdValue - sThirdValue) * fraction;
		res.fourthValue = sFourthValue + (fourthValue - sFourthValue)
				* fraction;
		res.fifthValue = sFifthValue + (fifthValue - sFifthValue) * fraction;
		res.sixthValue = sSixthValue + (sixthValue - sSixthValue) * fraction;
		return res;
	}
}

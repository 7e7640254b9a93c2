package calc;

import cadence.CadenceCounter;

/**
 * The crank counter a cadence or power decoder works out its rate from.
 */
public class RateCalculator extends CadenceCounter {
}

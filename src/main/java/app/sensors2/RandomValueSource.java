/*
 * Heart-rate sample whose getValue draws a new value on each call, from 130 to 149 inclusive.
 */
package app.sensors2;

import java.util.Random;

public final class RandomValueSource extends HeartRateSample {
    public final Random random;
    public RandomValueSource(final Random random) {
        super();
        this.random = random;
    }
    @Override
    public final double getValue() {
        return this.random.nextInt(20) + 130;
    }
}

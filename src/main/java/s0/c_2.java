package s0;

import app.sensors2.TimedValue;

import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Predicate;

/**
 * Power matching's steps, merged by kind (only kind 0 exists): as a filter it lets through
 * readings with positive power (a coasting zero says nothing about the ratio); as a combiner it
 * turns the power meter's and the trainer's settled power into the factor that scales the
 * trainer's power to the meter's (1 while the trainer reads nothing).
 */
public final class c_2 implements Predicate<Object>, BiFunction<Object, Object, Object> {
    public final int kind;

    public c_2(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(Object reading) {
        return reading instanceof TimedValue && ((TimedValue) reading).value > 0.0;
    }

    @Override
    public Object apply(Object meterPower, Object trainerPower) {
        double trainer = ((Number) trainerPower).doubleValue();
        return trainer > 0.0 ? ((Number) meterPower).doubleValue() / trainer : 1.0;
    }
}

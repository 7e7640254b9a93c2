package s0;

import java.util.List;

import app.sensors2.TimedValue;

import io.reactivex.rxjava3.functions.Function;

/** Power matching's settled power: the mean of the readings in the window (0 for none). */
public final class d_2 implements Function<Object, Object> {
    @Override
    @SuppressWarnings("unchecked")
    public Object apply(Object window) {
        List<TimedValue> list = (List<TimedValue>) window;
        if (list.isEmpty()) {
            return 0.0;
        }
        double sum = 0.0;
        for (TimedValue value : list) {
            sum += value.value;
        }
        return sum / list.size();
    }
}

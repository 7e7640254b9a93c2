package app.analytics;

import com.google.android.gms.internal.measurement.O0_2;
import com.google.android.gms.internal.measurement.w_2;

import java.util.HashMap;
import java.util.Map;

/** Each app's event-rule config, and the evaluators built from them. */
public final class ConfigStore {
    public final Map<String, O0_2> configs = new HashMap<>();
    public final Evaluators evaluators = new Evaluators();

    public final class Evaluators {
        private final Map<String, w_2> loaded = new HashMap<>();

        /** The app's evaluator, built on first use; null when the app has no config. */
        public final synchronized w_2 lookup(String appId) {
            w_2 evaluator = this.loaded.get(appId);
            O0_2 config = configs.get(appId);
            if (evaluator == null && config != null) {
                evaluator = new w_2(config.rules);
                this.loaded.put(appId, evaluator);
            }
            return evaluator;
        }
    }
}

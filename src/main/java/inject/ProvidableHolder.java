package inject;

import providers.ResultValue;
import providers.ValueCallback;

/**
 * A provider that is supplied later: until then result is UNSET and a waiting callback is kept.
 */
public class ProvidableHolder implements ResultValue {

    /** The provider stood in for before the real one arrives; it provides nothing. */
    public static final ResultValue UNSET = new ResultValue() {
        @Override
        public Object get() {
            return null;
        }
    };

    public volatile ResultValue result = UNSET;
    public ValueCallback callback;

    public ProvidableHolder(ValueCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object get() {
        return result.get();
    }
}

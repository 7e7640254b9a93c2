package app.ui2;

/** Turns a gauge value into the text shown for it; by default the whole number. */
public interface LabelConverter {
    default String getLabelFor(double value) {
        return Long.toString(Math.round(value));
    }
}

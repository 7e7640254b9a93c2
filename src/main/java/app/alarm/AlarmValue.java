package app.alarm;

/** The value an alarm picker edits: the label of the chosen option. */
public final class AlarmValue {
    public String label;
}

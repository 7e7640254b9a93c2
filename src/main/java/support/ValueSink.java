package support;

/**
 * Holds the value a dialog is editing; the dialog writes every change into it, so the value
 * chosen last is there when the dialog closes.
 */
public final class ValueSink {
    public volatile int value;
}

package net;

/**
 * A setting that was changed, with the model it belongs to as source.
 */
public class SettingChange {

    public final Object source;

    public SettingChange(Object source) {
        this.source = source;
    }
}

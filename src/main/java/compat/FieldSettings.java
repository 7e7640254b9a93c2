package compat;

/**
 * A range setting of an alarm field: start and end (0 when not set).
 */
public class FieldSettings {

    public int start;
    public int end;
}

package compat;

/**
 * A pair of alarm bounds, start and end (0 when not set).
 */
public class AlarmTimes {

    public int start;
    public int end;
}

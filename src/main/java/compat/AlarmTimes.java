package compat;

/**
 * A pair of alarm bounds, start and end (0 when not set): the range setting under the alarm
 * screen's name.
 */
public class AlarmTimes extends FieldSettings {
}

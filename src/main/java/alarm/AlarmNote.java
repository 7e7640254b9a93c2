package alarm;

/**
 * The text note of an alarm setting: the note setting under the alarm screen's name.
 */
public class AlarmNote extends app.alarm.AlarmValue {
}

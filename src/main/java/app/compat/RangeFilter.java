package app.compat;

/** An inclusive integer range a list is filtered to, start to end (0 when not set): the alarm range under the list's name. */
public class RangeFilter extends compat.AlarmTimes {
}

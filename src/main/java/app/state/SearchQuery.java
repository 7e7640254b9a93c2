package app.state;

/** The rider type a workout list is narrowed to (value), matched in each workout's focus; empty keeps everyone. The note setting under the list's name. */
public class SearchQuery extends alarm.AlarmNote {
}

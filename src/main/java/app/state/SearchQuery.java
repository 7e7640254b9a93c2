package app.state;

/** The text an athlete list is searched for (value); empty keeps everyone. The note setting under the list's name. */
public class SearchQuery extends alarm.AlarmNote {
}

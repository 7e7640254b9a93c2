package A4;

/** The workout filter's focus: value is the focus name, "" for any. The screens read it as SearchQuery, AlarmNote, AlarmValue and NoteHolder. */
public final class a_2 extends app.state.SearchQuery {
}

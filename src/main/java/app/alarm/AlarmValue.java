package app.alarm;

/** The value an alarm picker edits: the chosen option's text, the note setting under the picker's name. */
public class AlarmValue extends notes.NoteHolder {
}

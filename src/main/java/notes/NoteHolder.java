package notes;

/**
 * A note setting's current text; empty when not set.
 */
public class NoteHolder {

    public String value = "";
}

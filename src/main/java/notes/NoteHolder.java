package notes;

/**
 * A note setting's current text.
 */
public class NoteHolder {

    public String value;

    public NoteHolder(String value) {
        this.value = value;
    }
}

package alarm;

/**
 * The text note of an alarm setting.
 */
public class AlarmNote {

    public String note;

    public AlarmNote(String note) {
        this.note = note;
    }
}

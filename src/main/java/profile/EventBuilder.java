package profile;

/**
 * The wheel-size settings section as the trainers name it: the same type the service reads
 * (model.EventBuilder), so one holder value serves both.
 */
public class EventBuilder extends model.EventBuilder {

    public EventBuilder(Object setting) {
        super(setting);
    }
}

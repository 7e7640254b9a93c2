package karoo.events;

/**
 * The Karoo event its ActiveProfileParams ask for; the handlers tell event kinds apart by this class.
 */
public class ActiveProfileEvent {
}

package karoo.events;

/**
 * The Karoo event its BikesParams ask for; the handlers tell event kinds apart by this class.
 */
public class BikesEvent {
}

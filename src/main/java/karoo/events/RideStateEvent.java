package karoo.events;

/**
 * The Karoo event its RideStateParams ask for; the handlers tell event kinds apart by this class.
 */
public class RideStateEvent {
}

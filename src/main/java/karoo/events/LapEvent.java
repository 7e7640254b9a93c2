package karoo.events;

/**
 * The Karoo event its LapParams ask for; the handlers tell event kinds apart by this class.
 */
public class LapEvent {
}

package karoo.events;

/**
 * The Karoo event its MapZoomParams ask for; the handlers tell event kinds apart by this class.
 */
public class MapZoomEvent {
}

package karoo.events;

/**
 * The Karoo event its PoiParams ask for; the handlers tell event kinds apart by this class.
 */
public class PoiEvent {
}

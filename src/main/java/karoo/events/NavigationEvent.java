package karoo.events;

/**
 * The Karoo event its NavigationParams ask for; the handlers tell event kinds apart by this class.
 */
public class NavigationEvent {
}

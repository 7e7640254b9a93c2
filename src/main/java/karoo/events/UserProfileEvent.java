package karoo.events;

/**
 * The Karoo event its UserProfileParams ask for; the handlers tell event kinds apart by this class.
 */
public class UserProfileEvent {
}

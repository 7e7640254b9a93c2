package karoo.events;

/**
 * The Karoo event its SavedDevicesParams ask for; the handlers tell event kinds apart by this class.
 */
public class SavedDevicesEvent {
}

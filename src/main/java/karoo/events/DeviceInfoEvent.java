package karoo.events;

/**
 * The Karoo event its DeviceInfoParams ask for; the handlers tell event kinds apart by this class.
 */
public class DeviceInfoEvent {
}

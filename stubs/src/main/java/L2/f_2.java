// Stand-in for the data transport's TransportScheduleCallback under its shrunk name: the member the app implements.
package L2;

/** Told when an event was stored for sending: null on success, else the failure. */
public interface f_2 {
    void e(Exception error);
}

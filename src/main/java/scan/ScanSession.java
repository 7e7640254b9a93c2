package scan;

/** The device manager's running scan: the merged subscription to the device sources' streams. */
public interface ScanSession {
}

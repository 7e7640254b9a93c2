// Stand-in for the Nordic BLE library's deferred log message (library not served here): the member the app implements.
package no.nordicsemi.android.ble;

/** A log line built only when it is logged. */
public interface m_2 {
    String e();
}

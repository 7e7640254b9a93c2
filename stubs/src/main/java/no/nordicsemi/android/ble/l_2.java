// Stand-in for the Nordic BLE library's posted data callback (library not served here): the member the app calls.
package no.nordicsemi.android.ble;

import no.nordicsemi.android.ble.data.Data;

/** Gets data handed over on the manager's handler. */
public interface l_2 {
    void f(Data data);
}

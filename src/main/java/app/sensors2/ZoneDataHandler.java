/*
 * Turns the first byte of each packet, read as 0 to 255, into a zone from 1 to 5. The zone goes to
 * the MainService with the percentage and session. Empty packets are ignored, as are packets that
 * arrive when the service reference is not a MainService. A reading of exactly 100 schedules a
 * DispatchRunnable 3 s later, for at most the first five such readings after onStart.
 */
package app.sensors2;

import com.velvono.xertebc.MainService;
import app.util2.PermissionHelper;
import helpers.ByteFormatter;
import app.home.DispatchRunnable;

import java.lang.ref.Reference;

public final class ZoneDataHandler extends DataHandler {
    public int hundredCount;
    /** When the delayed full-reading refresh last ran (ms); refreshes come at most every 5 s. */
    public long lastSeenMillis;
    /** Told to reload when a full reading arrives; may be null. */
    public bundle.Refresher refresher;
    @Override
    public void onStart() {
        // Resetting the count allows five more delayed dispatches.
        this.hundredCount = 0;
    }

    @Override
    public void onData(final byte[] array) {
        if (array.length == 0) {
            return;
        }
        final Reference ref = this.serviceRef;
        if (ref != null && ref.get() instanceof MainService) {
            final int n = array[0] & 0xFF;
            // The count only rises on readings of 100; values 0 to 4 pass, so the sixth 100
            // schedules nothing.
            if (n == 100 && this.hundredCount++ < 5) {
                PermissionHelper.runDelayed(new DispatchRunnable(19, this), 3000L);
            }
            int pct = n;
            // Square-root scaling of the percentage
            if (this.session.isSpecialized()) {
                // For example, n 25 gives sqrt(0.25) × 100 = 50, and n 4 gives 20.
                pct = (int)Math.round(Math.sqrt(n / 100.0) * 100.0);
            }
            ByteFormatter.formatBytes(array);
            int zone;
            // Thresholds are exclusive: pct 81 gives zone 1, 80 gives zone 2, and 10 or below
            // gives zone 5.
            if(pct > 80) {
                zone = 1;
            } else if(pct > 60) {
                zone = 2;
            } else if(pct > 30) {
                zone = 3;
            } else if(pct > 10) {
                zone = 4;
            } else {
                zone = 5;
            }
            ((MainService) ref.get()).setZone(zone, pct, this.session);
        }
    }

    public ZoneDataHandler(final MainService service) {
        super(service);
    }
}

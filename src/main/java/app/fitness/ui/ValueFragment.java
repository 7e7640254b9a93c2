package app.fitness.ui;

import app.metric.EntryList;
import app.metric.MetricKey;

/**
 * The "What's my FTP" top panel: one cell with the ride's XEP, the threshold power that the
 * efforts ridden so far are worth.
 */
public class ValueFragment extends MetricGridFragment {
    public ValueFragment() {
        super("whatsMyFTP", xepOnly(), null);
    }

    private static EntryList xepOnly() {
        EntryList entries = new EntryList(0);
        entries.add(new MetricKey("Xert", 1, "Xep"));
        return entries;
    }
}

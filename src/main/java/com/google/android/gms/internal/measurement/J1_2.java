package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.activities.list.DashboardFragment;
import app.activities.list.DashboardTask;
import app.ride.data.ReadingsCallback;
import app.sample.SampleFilter;
import app.ui3.IntCallback;
import chart.EventBuilder;
import data.store.ItemsListener;
import route.tracking.RouteCallback;
import route.tracking.TrackPoint;
import ui.datafield.DataField;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A pair of slots (p, q) that its kinds fill as they need:
 * 24 and 28 are plain holders (a track's start distance and its task; weak references);
 * 25 hands a downloaded route to the RouteCallback in q;
 * 29 shows the loaded items on the DashboardFragment in p, then runs the DashboardTask in q;
 * 5 draws the readings on the chart in p in the colour resource 2131099792 (q holds the Context it
 * was given);
 * 30 sets the DataField in p to the number picked in a dialog, then runs the Runnable in q on the
 * UI thread of the activity in r;
 * a GPX reader (built from a stream) hands out the track's points one by one through y().
 */
public final class J1_2 implements ItemsListener, ReadingsCallback, IntCallback {
    public final int kind;
    public Object p;
    public Object q;
    public Object r;
    /** Text read from the GPX stream and not yet handed out. */
    private final StringBuilder pending = new StringBuilder();

    public J1_2(int kind, boolean unused) {
        this.kind = kind;
    }

    public J1_2(Object p, int kind, Object q) {
        this.kind = kind;
        this.p = p;
        this.q = q;
    }

    public J1_2(DataField field, Activity activity, Runnable done) {
        this(field, 30, done);
        this.r = activity;
    }

    /** A GPX reader over the stream. */
    public J1_2(InputStream stream) {
        this.kind = -1;
        this.p = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
    }

    /** The route's encoded line, its points and their elevations. */
    public void s(String encoded, ArrayList points, ArrayList elevations) {
        ((RouteCallback) this.q).onRouteLoaded(encoded, points, elevations);
    }

    @Override
    public void onSelected(int value) {
        ((DataField) this.p).scheduleTask(value, () -> ((Activity) this.r).runOnUiThread((Runnable) this.q));
    }

    @Override
    public void onItemsLoaded(ArrayList items, boolean flag) {
        // Items may arrive on a worker thread; the list is shown on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            ((DashboardFragment) this.p).showItems(items);
            if (this.q != null) {
                ((DashboardTask) this.q).run();
            }
        });
    }

    @Override
    public void onReadings(ArrayList list, int step, int minIndex, int maxIndex) {
        HashMap info = new HashMap();
        ArrayList samples = SampleFilter.downsample(list, step, minIndex, maxIndex, info);
        ((EventBuilder) this.p).setSamples(samples, (Integer) info.get("min"), (Integer) info.get("max"), 2131099792);
    }

    /** The next track or route point of the GPX stream, or null at its end (way points are skipped). */
    public TrackPoint y() throws IOException {
        while (true) {
            int start = pointStart();
            int tagEnd = start < 0 ? -1 : pending.indexOf(">", start);
            if (tagEnd > 0) {
                // A point is either one self-closing tag or runs to its closing tag (</trkpt>
                // and </rtept> both end in "pt>").
                int close = pending.charAt(tagEnd - 1) == '/' ? tagEnd - 2 : pending.indexOf("pt>", tagEnd);
                if (close >= 0) {
                    String text = pending.substring(start, close + 3);
                    pending.delete(0, close + 3);
                    TrackPoint point = new TrackPoint();
                    if (point.parse(text)) {
                        return point;
                    }
                    continue;
                }
            } else if (start < 0 && pending.length() > 8) {
                // Nothing to keep but a tag name that may be cut at the end.
                pending.delete(0, pending.length() - 8);
            }
            char[] chunk = new char[8192];
            int count = ((BufferedReader) this.p).read(chunk);
            if (count < 0) {
                return null;
            }
            pending.append(chunk, 0, count);
        }
    }

    private int pointStart() {
        int start = -1;
        for (String tag : new String[]{"<trkpt", "<rtept"}) {
            int i = pending.indexOf(tag);
            if (i >= 0 && (start < 0 || i < start)) {
                start = i;
            }
        }
        return start;
    }
}

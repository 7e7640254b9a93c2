// Stand-in for the measurement SDK's core ("scion") under its shrunk name: its parts, state and checks, as the app's start-up reads them.
package v3;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds the parts of app measurement. The scheduler and logger work from the start; the others
 * are initialised by the app's start-up (WorkerTask kind 24), each counting itself in G, which
 * must then equal E. The app's receivers take it as their measurement.AnalyticsReceiver.
 */
public final class g0_2 extends measurement.AnalyticsReceiver {
    public final Context a;
    /** Custom app id, origin and package, as the init info gives them (may be null). */
    public final String b;
    public final String c;
    public final String s;
    public final d_2 g;
    public final P_2 h;
    public final K_2 i;
    public final b0_2 j;
    public final a1_2 k;
    public final r1_2 l;
    public final w0_2 p;
    public E_2 t;
    public Q0_2 u;
    public o_2 v;
    public F_2 w;
    /** Set once start-up finished. */
    public boolean x;
    /** How many parts start-up initialises (metadata, identity, store, client, utilities, prefs). */
    public final int E = 6;
    /** How many have been initialised. */
    public final AtomicInteger G = new AtomicInteger();
    /** Start time (ms). */
    public final long H = System.currentTimeMillis();
    /** Collection state: 0 enabled; the others are the reasons it is off (see m()). */
    public int state;

    public g0_2(Context context, u0_2 initInfo) {
        super(context);
        this.a = context;
        this.b = initInfo.customAppId;
        this.c = initInfo.origin;
        this.s = initInfo.packageName;
        this.i = new K_2(this);
        this.j = new b0_2(this);
        this.g = new d_2(this);
        this.h = new P_2(this);
        this.k = new a1_2(this);
        this.l = new r1_2(this);
        this.p = new w0_2(this);
        // The logger, scheduler, config, session manager and measurement work from the start.
        this.i.b = true;
        this.j.b = true;
        this.g.b = true;
        this.k.b = true;
        this.p.b = true;
        // The receiver's own log, flags and worker.
        this.logger = new measurement.AnalyticsLogger();
        this.config = new measurement.MeasurementFlags.Config();
        this.taskQueue = new measurement.AnalyticsTaskQueue();
    }

    /** A part that must exist and be initialised. */
    private static void check(I7.d_2 part) {
        if (part == null) {
            throw new IllegalStateException("Component not created");
        }
        if (!part.b) {
            throw new IllegalStateException("Component not initialized: " + part.getClass());
        }
    }

    public static void d(I7.d_2 part) {
        check(part);
    }

    public static void e(I7.d_2 part) {
        check(part);
    }

    public static void f(I7.d_2 part) {
        check(part);
    }

    /** Whether collection is on (state 0). */
    public boolean j() {
        return m() == 0;
    }

    /** Whether measurement can start: start-up finished and either app id is known. */
    public boolean k() {
        return x && w != null && (!android.text.TextUtils.isEmpty(w.l) || !android.text.TextUtils.isEmpty(w.m));
    }

    /**
     * The collection state: 0 enabled, 1 deactivated by the manifest, 3 disabled at run time,
     * 4 disabled by the manifest; taken from the config and the stored flag.
     */
    public int m() {
        Boolean deactivated = g.U("firebase_analytics_collection_deactivated");
        if (deactivated != null && deactivated) {
            return 1;
        }
        Boolean stored = h.c == null || !h.c.contains("measurement_enabled") ? null : h.c.getBoolean("measurement_enabled", true);
        if (stored != null && !stored) {
            return 3;
        }
        Boolean enabled = g.U("firebase_analytics_collection_enabled");
        if (enabled != null && !enabled) {
            return 4;
        }
        return state;
    }

    public F_2 p() {
        check(w);
        return w;
    }

    public E_2 q() {
        check(t);
        return t;
    }

    public Q0_2 s() {
        check(u);
        return u;
    }

    /** Checks that the app identity is ready before its ids are read. */
    public void t() {
        check(w);
    }
}

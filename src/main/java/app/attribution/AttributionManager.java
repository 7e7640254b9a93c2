package app.attribution;

import D6.G_2;
import D6.y_2;

import android.net.Uri;
import android.view.InputEvent;

import kotlin.jvm.internal.Intrinsics;

/**
 * Each register call builds a continuation holding this manager and its arguments, and returns the
 * h4.b_2 produced from it.
 */
public final class AttributionManager {
    public final r0.b_2 manager;

    public AttributionManager(r0.b_2 manager) {
        this.manager = manager;
    }

    public h4.b_2 deleteData(r0.a_2 deletionRequest) {
        Intrinsics.f(deletionRequest, "deletionRequest");
        throw null;
    }

    public h4.b_2 registerAppSource() {
        // Takes no arguments, so the continuation carries only this manager.
        return android.support.v4.media.session.a_2.a(y_2.b(y_2.a(G_2.a), null, new FetchContinuation(this, null), 3));
    }

    /**
     * Only the source URI is checked, so inputEvent may be null.
     */
    public h4.b_2 registerClick(Uri uri, InputEvent inputEvent) {
        Intrinsics.f(uri, "attributionSource");
        return android.support.v4.media.session.a_2.a(y_2.b(y_2.a(G_2.a), null, new ProcessEventContinuation(this, uri, inputEvent, null), 3));
    }

    public h4.b_2 registerTrigger(Uri uri) {
        Intrinsics.f(uri, "trigger");
        return android.support.v4.media.session.a_2.a(y_2.b(y_2.a(G_2.a), null, new ProcessUriContinuation(this, uri, null), 3));
    }

    public h4.b_2 registerWebSource(r0.c_2 request) {
        Intrinsics.f(request, "request");
        throw null;
    }

    public h4.b_2 registerWebTrigger(r0.d_2 request) {
        Intrinsics.f(request, "request");
        throw null;
    }
}

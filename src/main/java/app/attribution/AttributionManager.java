/*
 * Wraps a manager object so that registering an app source, a click or a trigger each runs as a
 * coroutine and comes back as an h4.b_2 result. registerAppSource, registerClick and
 * registerTrigger each launch a coroutine through y_2.b on a scope built from G_2.a. Each
 * coroutine body creates a new continuation object (FetchContinuation, ProcessEventContinuation or
 * ProcessUriContinuation) bound to this instance. That object resumes through the adapter built by
 * resumes. deleteData, registerWebSource and registerWebTrigger first check their argument for
 * null.
 */
package app.attribution;

import D6.G_2;
import D6.y_2;

import android.net.Uri;
import android.view.InputEvent;

import kotlin.jvm.internal.Intrinsics;

public final class AttributionManager {
    /**
     * The wrapped manager, set once at construction and shared by reference with every
     * continuation created from this instance.
     */
    public final r0.b_2 manager;

    public AttributionManager(r0.b_2 manager) {
        this.manager = manager;
    }

    /** The coroutine's completion as the Kotlin continuation that the suspend functions resume. */
    private static kotlin.coroutines.Continuation<Object> resumes(Object completion) {
        // The adapter reports an empty coroutine context and forwards every result, success or
        // failure, unchanged to completion, which must be a g6.c_2 or the cast fails when the
        // coroutine resumes.
        return new kotlin.coroutines.Continuation<Object>() {
            @Override
            public kotlin.coroutines.CoroutineContext getContext() {
                return kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                ((g6.c_2) completion).resumeWith(result);
            }
        };
    }

    public h4.b_2 deleteData(r0.a_2 deletionRequest) {
        Intrinsics.checkNotNullParameter(deletionRequest, "deletionRequest");
        throw null;
    }

    public h4.b_2 registerAppSource() {
        // Takes no arguments, so the coroutine carries only this manager.
        return android.support.v4.media.session.a_2.a(y_2.b(y_2.a(G_2.a), null, (scope, completion) -> new FetchContinuation(this).fetch(resumes(completion)), 3));
    }

    public h4.b_2 registerClick(Uri uri, InputEvent inputEvent) {
        // A null uri fails here, before any coroutine starts, and is reported under the name
        // attributionSource.
        Intrinsics.checkNotNullParameter(uri, "attributionSource");
        // The lambda captures uri and inputEvent; inputEvent is not checked, so it reaches
        // ProcessEventContinuation as given.
        return android.support.v4.media.session.a_2.a(y_2.b(y_2.a(G_2.a), null, (scope, completion) -> new ProcessEventContinuation(this, uri, inputEvent).process(resumes(completion)), 3));
    }

    public h4.b_2 registerTrigger(Uri uri) {
        // A null trigger uri is rejected before the coroutine is launched.
        Intrinsics.checkNotNullParameter(uri, "trigger");
        return android.support.v4.media.session.a_2.a(y_2.b(y_2.a(G_2.a), null, (scope, completion) -> new ProcessUriContinuation(this, uri).process(resumes(completion)), 3));
    }

    public h4.b_2 registerWebSource(r0.c_2 request) {
        Intrinsics.checkNotNullParameter(request, "request");
        throw null;
    }

    public h4.b_2 registerWebTrigger(r0.d_2 request) {
        Intrinsics.checkNotNullParameter(request, "request");
        throw null;
    }
}

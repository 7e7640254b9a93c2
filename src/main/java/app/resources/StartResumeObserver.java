/*
 * Lifecycle observer that resumes a stored coroutine continuation with Unit whenever its owner
 * reaches the started state; it ignores every other lifecycle event.
 */
package app.resources;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import core.Unit;
import coroutines.cancellable.Continuation;

public final class StartResumeObserver implements DefaultLifecycleObserver {
    public final Continuation continuation;

    public StartResumeObserver(Continuation continuation) {
        this.continuation = continuation;
    }

    /**
     * Runs on each onStart delivered to this observer, so the continuation is resumed every time,
     * not only the first. The observer does not remove itself from the lifecycle here.
     */
    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onStart(LifecycleOwner owner) {
        Unit unit = Unit.INSTANCE;
        this.continuation.resumeWith(unit);
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onCreate(LifecycleOwner owner) {
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onDestroy(LifecycleOwner owner) {
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onPause(LifecycleOwner owner) {
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onResume(LifecycleOwner owner) {
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onStop(LifecycleOwner owner) {
    }
}

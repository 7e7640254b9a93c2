/*
 * Adapts an observer-style listener to an RxJava Observable taken from a context object that is
 * held weakly. register subscribes this object, and each item reaches onEvent through accept. If
 * the context has been collected or gives no Observable, register does nothing. The constructor
 * calls register, so getObservable runs before subclass fields are set.
 */
package com.velvono.xertebc.Receiver;

import com.calvifen.observer.IListener;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.lang.ref.WeakReference;

public abstract class RxCtxListener<T,U> implements IListener<T>, Consumer<T> {
    public WeakReference<U> ref;
    public Disposable disposable;

    public RxCtxListener(WeakReference<U> ref) {
        this.ref = ref;
        register();
    }

    @Override
    public void register() {
        U u = null;
        if(ref != null) {
            u = ref.get();
            if(u != null) {
                Observable<T> obv = getObservable(u);
                if(obv == null) {
                    return;
                }
                // Drops any earlier subscription, so calling register again doesn't deliver each
                // event twice.
                if(disposable != null) {
                    disposable.dispose();
                }
                disposable = obv.subscribe(this);
            }
        }
    }

    abstract public Observable<T> getObservable(U u);

    @Override
    public void unregister() {
        if(disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void accept(T t) throws Throwable {
        onEvent(t);
    }
}

/*
 * Bridges an observer-style listener to an RxJava Observable, holding only a weak reference to
 * that Observable. register subscribes this object, replacing any earlier subscription, and accept
 * forwards each item to onEvent. Once the Observable is collected, register does nothing.
 */
package com.velvono.xertebc.Receiver;

import com.calvifen.observer.IListener;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.lang.ref.WeakReference;

public abstract class RxListener<T> implements IListener<T>, Consumer<T> {
    public Disposable disposable;
    public WeakReference<Observable<T>> ref;

    public RxListener(Observable<T> js) {
        ref = new WeakReference<Observable<T>>(js);
        register();
    }

    @Override
    public void register() {
        Observable<T> js = ref.get();
        if(js == null) {
            return;
        }
        if(disposable != null) {
            disposable.dispose();
        }
        disposable = js.subscribe(this);
    }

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

/*
 * Callback object implementing several single-method interfaces, where kind picks the behaviour
 * for dispatch. dispatch maps kinds 13 to 16 onto the visitor's enter, update, exit and reset
 * calls and every other kind to onIdle; the other methods ignore kind. It rethrows throwables
 * given to accept, encodes Payloads as UTF-8 bytes, writes false to the recording hint, passes
 * only non-null device records and runs a fixed call sequence involving DatedLabel on the object
 * it receives as a result.
 */
package app.util2;

import app.fragment.callbacks.ResponseAction;
import app.fragment.callbacks.ResponseHandler;
import app.ride.data.DatedLabel;
import app.sensors2.DeviceRecord;
import app.sensors2.DiscoveredDevice;

import codec.PayloadCodec;


import events.StateDispatcher;
import events.StateEvent;
import events.StateVisitor;

import filters.ItemFilter;

import functional.Mapper;
import functional.ThrowingConsumer;

import io.realm.Q_2;

import j$.util.Objects;

import java.nio.charset.Charset;

import lifecycle.StepCallback;

import results.ResultCallback;

import v4.Payload;

public final class MultiTask implements ResultCallback, ResponseAction, ItemFilter, Mapper, ThrowingConsumer, StateDispatcher, StepCallback {
    public final int kind;

    public MultiTask(int kind) {
        this.kind = kind;
    }

    private void doNothing() {
    }

    @Override
    public final void dispatch(StateVisitor visitor, StateEvent event) {
        switch (this.kind) {
            case 13:
                visitor.onEnter(event);
                break;
            case 14:
                visitor.onUpdate(event);
                break;
            case 15:
                visitor.onExit(event);
                break;
            case 16:
                visitor.onReset();
                break;
            default:
                visitor.onIdle();
                break;
        }
    }

    @Override
    public final void accept(Object obj) throws Throwable {
        // Rethrows the argument unchanged; a non-Throwable argument fails with ClassCastException
        // instead.
        throw ((Throwable) obj);
    }

    @Override
    public final Object apply(Object obj) {
        Payload payload = (Payload) obj;
        // Takes the codec's string form of the payload and returns its UTF-8 bytes.
        return PayloadCodec.INSTANCE.encode(payload).getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public final void handle(ResponseHandler responseHandler) {
        // Always writes false, whatever kind is.
        responseHandler.putBoolean("recordingHintKey", false);
    }

    /**
     * Does nothing for any kind.
     */
    @Override
    public final void onStep() {
        switch (this.kind) {
            case 9:
                break;
            default:
                break;
        }
    }

    @Override
    public final void onResult(Object obj) {
        Q_2 realm = (Q_2) obj;
        realm.o();
        realm.y.g(DatedLabel.class).e();
    }

    @Override
    public final boolean test(Object obj) {
        // True exactly for non-null records; an object that is not a DeviceRecord throws
        // ClassCastException.
        return Objects.nonNull((DeviceRecord) obj);
    }

    /**
     * The device argument is not kept; the instance only gets kind 10.
     */
    public MultiTask(DiscoveredDevice device) {
        this.kind = 10;
    }
}

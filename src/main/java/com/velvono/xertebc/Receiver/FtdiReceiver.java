package com.velvono.xertebc.Receiver;

/**
 * Receiver for trainers attached over an FTDI serial cable. Only the event types that the
 * deprecated Computrainer listeners carry are defined.
 */
public class FtdiReceiver {
    /** The state of a connected Computrainer, posted when it changes. */
    public static class Computrainer {
    }

    /** A control request (load or slope) addressed to the Computrainer. */
    public static class ComputrainerControlEvent {
    }
}

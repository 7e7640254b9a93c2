package com.velvono.xertebc.Receiver;

import com.calvifen.observer.BeepEventListener;

/**
 * Audio cues. The receiver itself only defines the beep request that workouts post.
 */
public class AudioReceiver {
    /**
     * A request for count beeps of the given tone; listeners play it.
     */
    public static class BeepEvent extends Parser.ParsedDataEvent {
        public final int count;
        public final int tone;

        public BeepEvent(int count, int tone) {
            this.count = count;
            this.tone = tone;
        }

        @Override
        public double getData() {
            return count;
        }

        @Override
        public void notifyListeners() {
            BeepEventListener.post(this);
        }
    }
}

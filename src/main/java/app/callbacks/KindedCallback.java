package app.callbacks;

import app.compat.ScrollFeedback;

/** Callbacks chosen by kind. Kind 6: no scroll feedback (releases before 35). */
public final class KindedCallback implements ScrollFeedback {
    public final int kind;

    public KindedCallback(int kind) {
        this.kind = kind;
    }
}

package app.compat;

import android.view.ScrollFeedbackProvider;
import android.view.View;

/** Release 35 and up: the platform's scroll feedback for the view. */
public final class PlatformScrollFeedback implements ScrollFeedback {
    public final ScrollFeedbackProvider provider;

    public PlatformScrollFeedback(View view) {
        this.provider = ScrollFeedbackProvider.createProvider(view);
    }
}

// Stand-in for androidx.core (AAR not served here): the members the app calls.
package androidx.core.app;

import android.app.Activity;
import android.content.Intent;

public final class ShareCompat {
    /** Builds an ACTION_SEND intent and starts it through the system chooser. */
    public static class IntentBuilder {
        private final Activity activity;
        private final Intent intent = new Intent(Intent.ACTION_SEND);

        private IntentBuilder(Activity activity) {
            this.activity = activity;
        }

        public static IntentBuilder from(Activity activity) {
            return new IntentBuilder(activity);
        }

        public IntentBuilder setType(String mimeType) {
            intent.setType(mimeType);
            return this;
        }

        public IntentBuilder setText(CharSequence text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public void startChooser() {
            activity.startActivity(Intent.createChooser(intent, null));
        }
    }
}

package fonts;

import android.graphics.Typeface;

/**
 * Told when a requested font has loaded.
 */
public interface TypefaceListener {

    void onTypefaceLoaded(Typeface typeface);
}

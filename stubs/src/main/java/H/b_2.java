// Stand-in for androidx ResourcesCompat.FontCallback under its shrunk name: told the font once it is loaded.
package H;

import android.graphics.Typeface;

public abstract class b_2 {
    /** onFontRetrieved. */
    public abstract void i(Typeface typeface);
}

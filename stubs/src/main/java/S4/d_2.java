// Stand-in for Firebase's library-version extractor under its shrunk name: the member the app implements.
package S4;

import android.content.Context;

/** Reads one version string from the app's context. */
public interface d_2 {
    String c(Context context);
}

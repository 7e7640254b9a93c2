// Stand-in for androidx FontsContractCompat.FontInfo under its shrunk name: one font a provider returned.
package N;

import android.net.Uri;

public final class k_2 {
    /** Where to open the font file. */
    public final Uri a;
    public final int ttcIndex;
    public final int weight;
    public final boolean italic;
    /** The provider's result for this font (0: OK). */
    public final int e;

    public k_2(Uri uri, int ttcIndex, int weight, boolean italic, int resultCode) {
        this.a = uri;
        this.ttcIndex = ttcIndex;
        this.weight = weight;
        this.italic = italic;
        this.e = resultCode;
    }
}

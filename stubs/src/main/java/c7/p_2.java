// Stand-in for okhttp's HttpUrl under its shrunk name: an okhttp3 HttpUrl with the shrunk member the app calls.
package c7;

import okhttp3.HttpUrl;

public final class p_2 {
    public final HttpUrl url;

    public p_2(HttpUrl url) {
        this.url = url;
    }

    /** newBuilder. */
    public o_2 f() {
        return new o_2(url.newBuilder());
    }

    @Override
    public String toString() {
        return url.toString();
    }
}

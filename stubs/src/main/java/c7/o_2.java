// Stand-in for okhttp's HttpUrl.Builder under its shrunk name, handing on to okhttp3's.
package c7;

import okhttp3.HttpUrl;

public final class o_2 {
    public HttpUrl.Builder builder;

    public o_2() {
        this.builder = new HttpUrl.Builder();
    }

    public o_2(HttpUrl.Builder builder) {
        this.builder = builder;
    }

    /** parse: input read against base (may be null); a malformed URL throws IllegalArgumentException. */
    public o_2 e(p_2 base, String input) {
        builder = builder.parse$okhttp(base == null ? null : base.url, input);
        return this;
    }

    /** addQueryParameter. */
    public o_2 a(String name, String value) {
        builder.addQueryParameter(name, value);
        return this;
    }

    /** build. */
    public p_2 b() {
        return new p_2(builder.build());
    }
}

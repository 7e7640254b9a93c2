// Stand-in for okhttp's OkHttpClient under its shrunk name: an okhttp3 OkHttpClient with the shrunk member the app calls.
package c7;

import okhttp3.OkHttpClient;

public class v_2 extends OkHttpClient {
    public v_2() {
    }

    public v_2(OkHttpClient.Builder builder) {
        super(builder);
    }

    /** newCall. */
    public g7.p_2 a(x_2 request) {
        return new g7.p_2(newCall(request.request));
    }
}

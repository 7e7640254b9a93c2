// Stand-in for okhttp's RealCall under its shrunk name: the enqueue the app calls, handed on to an okhttp3 Call.
package g7;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class p_2 {
    public final Call call;

    public p_2(Call call) {
        this.call = call;
    }

    /** enqueue: the callback hears on okhttp's dispatcher threads. */
    public void d(c7.e_2 callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                callback.o(p_2.this, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                callback.g(new c7.B_2(response));
            }
        });
    }
}

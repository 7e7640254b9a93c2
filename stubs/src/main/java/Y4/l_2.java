// Stand-in for Gson under its shrunk name: the shrunk member the app calls, handed on to com.google.gson.Gson.
package Y4;

import com.google.gson.Gson;

public final class l_2 {
    public final Gson gson = new Gson();

    /** fromJson: the JSON text read as type. */
    public <T> T b(Class<T> type, String json) {
        return gson.fromJson(json, type);
    }
}

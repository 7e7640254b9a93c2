// Stand-in for Gson under its shrunk name: a com.google.gson.Gson with the shrunk member the app calls.
package Y4;

import com.google.gson.Gson;

public final class l_2 extends Gson {
    /** fromJson: the JSON text read as type. */
    public <T> T b(Class<T> type, String json) {
        return fromJson(json, type);
    }
}

// Stand-in for Gson's JsonPrimitive under its shrunk name: one JSON value, handed on to Gson's element.
package Y4;

import com.google.gson.JsonElement;

public final class o_2 {
    public final JsonElement element;

    public o_2(JsonElement element) {
        this.element = element;
    }

    /** getAsString: Gson's rules, so a JSON null fails. */
    public String c() {
        return element.getAsString();
    }

    @Override
    public String toString() {
        return element.toString();
    }
}

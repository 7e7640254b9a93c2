// Stand-in for Pusher's PusherEvent under its shrunk name: a com.pusher PusherEvent whose JSON is the shrunk object in a.
package j5;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pusher.client.channel.PusherEvent;

import Y4.o_2;
import Y4.r_2;

/** Every getter reads the members of a, so an event can be built empty and filled in. */
public final class a_2 extends PusherEvent {
    public r_2 a = new r_2();

    public a_2() {
        super(new JsonObject());
    }

    public a_2(JsonObject json) {
        super(json);
        this.a = r_2.of(json);
    }

    /** getData: a string value as it is, any other JSON value as its text. */
    public String a() {
        o_2 data = a.o.get("data");
        if (data == null) {
            return null;
        }
        JsonElement element = data.element;
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /** getEventName. */
    public String b() {
        return getEventName();
    }

    @Override
    public Object getProperty(String key) {
        o_2 value = a.o.get(key);
        return value == null || value.element.isJsonNull() ? null : value.c();
    }

    @Override
    public String getEventName() {
        return (String) getProperty("event");
    }

    @Override
    public String getChannelName() {
        return (String) getProperty("channel");
    }

    @Override
    public String getUserId() {
        return (String) getProperty("user_id");
    }

    @Override
    public String getData() {
        return a();
    }

    @Override
    public String toJson() {
        return a.toString();
    }

    @Override
    public String toString() {
        return toJson();
    }
}

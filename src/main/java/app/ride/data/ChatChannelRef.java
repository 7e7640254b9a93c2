/*
 * Realm model holding one chat channel string; the constructor attaches Realm's object context
 * only when the instance is a Realm proxy, and the accessors read and write the field.
 */
package app.ride.data;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class ChatChannelRef extends RealmObject {
    public String channel;

    public ChatChannelRef() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}

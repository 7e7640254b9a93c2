package app.keys;

/** An item sorted by its key. */
public class KeyedItem {
    public String key;

    public KeyedItem(String key) {
        this.key = key;
    }
}

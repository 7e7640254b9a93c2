package app.ordering;

/** An item sorted by its index. */
public class IndexedItem {
    public int index;

    public IndexedItem(int index) {
        this.index = index;
    }
}

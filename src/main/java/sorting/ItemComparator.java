package sorting;

import java.util.Comparator;
import java.util.Date;

import data.store.DateProvider;

/**
 * Orders list items newest first by their date; items without a date go last.
 */
public final class ItemComparator implements Comparator<Object> {

    public final int kind;

    public ItemComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        Date first = ((DateProvider) a).getCurrentDate();
        Date second = ((DateProvider) b).getCurrentDate();
        if (first == null || second == null) {
            return first == null ? (second == null ? 0 : 1) : -1;
        }
        return second.compareTo(first);
    }
}

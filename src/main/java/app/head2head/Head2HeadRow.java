/*
 * Holds one head-to-head entry's parsed fields, stamped with its creation time from
 * System.currentTimeMillis. It also holds the field keys shown per row, filled once at class load.
 * Small screens get power, speed and behind, and other screens get mpa added after power.
 */
package app.head2head;

import java.util.ArrayList;

import app.fragment.callbacks.ResponseHandler;
import singleton.StringResources;

public final class Head2HeadRow {

    public final long timestamp;
    public final static ArrayList<String> fieldKeys;
    /**
     * Holds the same keys in the same order as fieldKeys, but as a separate list.
     */
    public final static ArrayList<String> fieldKeysCopy;

    public ResponseHandler data;

    public Head2HeadRow(ResponseHandler data) {
        this.data = new ResponseHandler(0x13);
        this.timestamp = System.currentTimeMillis();
        this.data = data;
    }

    static {
        fieldKeys = new ArrayList();
        fieldKeysCopy = new ArrayList();

        if (StringResources.isSmallScreen()) {

            Head2HeadRow.fieldKeys.add("power");
            Head2HeadRow.fieldKeys.add("speed");
            Head2HeadRow.fieldKeys.add("behind");

            Head2HeadRow.fieldKeysCopy.add("power");
            Head2HeadRow.fieldKeysCopy.add("speed");
            Head2HeadRow.fieldKeysCopy.add("behind");
        } else {
            Head2HeadRow.fieldKeys.add("power");
            Head2HeadRow.fieldKeys.add("mpa");
            Head2HeadRow.fieldKeys.add("speed");
            Head2HeadRow.fieldKeys.add("behind");

            Head2HeadRow.fieldKeysCopy.add("power");
            Head2HeadRow.fieldKeysCopy.add("mpa");
            Head2HeadRow.fieldKeysCopy.add("speed");
            Head2HeadRow.fieldKeysCopy.add("behind");
        }
    }
}

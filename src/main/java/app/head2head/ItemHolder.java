/*
 * Lets the feeds read and replace a holder's list of items.
 */
package app.head2head;

import java.util.List;

public interface ItemHolder {

    List getItems();

    void setItems(List items);
}

package data.store;

import java.util.Date;

import app.model.ListItem;

public interface DateProvider extends ListItem {
    /**
     * Returns the date used when sorting items.
     */
    Date getCurrentDate();
}

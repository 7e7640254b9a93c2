package data.store;

import java.util.Date;

public interface DateProvider {
    /**
     * Returns the date used when sorting items.
     */
    Date getCurrentDate();
}

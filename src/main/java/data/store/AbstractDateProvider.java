/*
 * Gives list items a date equal to the moment getCurrentDate is called.
 */
package data.store;

import java.util.Date;

public abstract class AbstractDateProvider implements DateProvider {
    @Override
    public final Date getCurrentDate() {
        return new Date();
    }
}

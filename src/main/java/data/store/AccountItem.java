/*
 * Transient list row that carries the display session for merged lists.
 */
package data.store;

import app.session.Session;

public final class AccountItem extends AbstractDateProvider implements TransientItem {
    public Session account;
}

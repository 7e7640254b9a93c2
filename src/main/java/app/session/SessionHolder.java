/*
 * Subclass of BaseHolder that adds no fields or behavior.
 */
package app.session;

import adapters.BaseHolder;

public final class SessionHolder extends BaseHolder {
}

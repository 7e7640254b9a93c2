/*
 * A final ViewBase subclass that adds no members of its own.
 */
package app.view;

import app.compat.ViewBase;

public final class FrameView extends ViewBase {
}

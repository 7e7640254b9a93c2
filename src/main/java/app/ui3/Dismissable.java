/*
 * Lets an implementer report through canDismiss whether it may be dismissed now.
 */
package app.ui3;

public interface Dismissable {

    public boolean canDismiss();
}

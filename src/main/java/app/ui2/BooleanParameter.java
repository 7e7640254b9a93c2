/*
 * A setting that holds a Boolean, passed with its group, label, order and roles straight to
 * PersistedSetting.
 */
package app.ui2;

public final class BooleanParameter extends PersistedSetting {

    public BooleanParameter(String group, Boolean value, String label, int order, UserRole... roles) {
        super(group, value, label, order, roles);
    }
}

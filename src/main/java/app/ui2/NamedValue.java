/*
 * Model holding a name and a string value, with plain getters and setters. Its constructor calls k
 * on itself when the instance is also an A_2.
 */
package app.ui2;

public class NamedValue extends io.realm.s0_2 {
    public String value;
    public String name;

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public NamedValue() {
        if (this instanceof io.realm.internal.A_2) {
            ((io.realm.internal.A_2)this).k();
        }
    }
}

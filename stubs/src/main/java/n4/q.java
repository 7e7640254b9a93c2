// Stand-in for Firebase's Qualified under its shrunk name: a dependency's type, with its qualifier annotation (none for a plain type).
package n4;

import java.util.Objects;

public class q {
    /** The qualifier annotation; null for an unqualified type. */
    public final Class<?> qualifier;
    public final Class<?> type;

    protected q(Class<?> qualifier, Class<?> type) {
        this.qualifier = qualifier;
        this.type = type;
    }

    /** unqualified. */
    public static q a(Class<?> type) {
        return new q(null, type);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof q && Objects.equals(((q) o).qualifier, qualifier) && ((q) o).type.equals(type);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(qualifier) * 31 + type.hashCode();
    }

    @Override
    public String toString() {
        return qualifier == null ? type.getName() : "@" + qualifier.getName() + " " + type.getName();
    }
}

// Stand-in for Firebase's Qualified under its shrunk name: a dependency's type (with no qualifier).
package n4;

public final class q {
    public final Class<?> type;

    private q(Class<?> type) {
        this.type = type;
    }

    /** unqualified. */
    public static q a(Class<?> type) {
        return new q(type);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof q && ((q) o).type.equals(type);
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }

    @Override
    public String toString() {
        return type.getName();
    }
}

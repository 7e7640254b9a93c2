package component;

/**
 * A dependency key: a type, told apart from others of the same type by a qualifier annotation.
 */
public final class Qualified {

    public final Class qualifier;
    public final Class type;

    public Qualified(Class qualifier, Class type) {
        this.qualifier = qualifier;
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Qualified)) {
            return false;
        }
        Qualified other = (Qualified) obj;
        return other.qualifier.equals(qualifier) && other.type.equals(type);
    }

    @Override
    public int hashCode() {
        return qualifier.hashCode() * 31 + type.hashCode();
    }

    @Override
    public String toString() {
        return "@" + qualifier.getName() + " " + type.getName();
    }
}

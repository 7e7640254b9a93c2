package component;

/**
 * A dependency key: a type, told apart from others of the same type by a qualifier annotation.
 */
public final class Qualified extends n4.q {

    public Qualified(Class qualifier, Class type) {
        super(qualifier, type);
    }
}

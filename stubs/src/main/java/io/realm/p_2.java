// Stand-in for Realm (its AAR needs native code): DynamicRealmObject under its shrunk name.
package io.realm;

import java.util.List;

import io.realm.internal.C_2;

public class p_2 extends DynamicRealmObject {
    /** The realm and the row (fields by column number) behind this object. */
    public final M_2 a;

    p_2(e_2 realm, String className, Object target) {
        super(realm, className, target);
        this.a = new M_2(realm, new Columns());
    }

    /** Throws unless field (at column) holds a value of the expected type. */
    public final void q(String field, long column, RealmFieldType expected) {
        Object value = get(field);
        boolean matches = expected == RealmFieldType.BINARY ? value == null || value instanceof byte[] : value instanceof List;
        if (!matches) {
            throw new IllegalArgumentException("'" + field + "' (column " + column + ") is not a field of type " + expected + ".");
        }
    }

    /** Throws when field is the primary key, which may not change once the object exists. */
    public final void r(String field) {
        String pk = realm.store.info(className).primaryKey(realm.store.classes.get(className));
        if (field.equals(pk)) {
            throw new IllegalArgumentException("Primary key field '" + field + "' cannot be changed after object was created.");
        }
    }

    /** Column n is the n-th field name of the class. */
    private final class Columns implements C_2 {
        private String name(long column) {
            String[] names = getFieldNames();
            if (column < 0 || column >= names.length) throw new IllegalArgumentException("Invalid column: " + column);
            return names[(int) column];
        }

        @Override
        public long c(String field) {
            String[] names = getFieldNames();
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(field)) return i;
            }
            throw new IllegalArgumentException("Illegal Argument: Field not found: " + field);
        }

        @Override
        public byte[] n(long column) {
            Object value = get(name(column));
            if (value != null && !(value instanceof byte[])) {
                throw new IllegalArgumentException("Column " + column + " does not hold binary data.");
            }
            return (byte[]) value;
        }

        @Override
        public void C(long column, long value) {
            set(name(column), value);
        }
    }
}

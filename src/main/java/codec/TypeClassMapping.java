package codec;

import java.util.HashMap;

import bsontype.ValueType;

/**
 * Which Java class each BSON type is decoded into.
 */
public final class TypeClassMapping {

    public final HashMap<ValueType, Class> classes = new HashMap<>();

    public TypeClassMapping put(ValueType type, Class clazz) {
        classes.put(type, clazz);
        return this;
    }
}

// Stand-in for Realm (its AAR needs native code): the members the app's migrations call.
package io.realm;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An object read by field name. It wraps a stored Java model object; fields the model lacks (and
 * every field of a class with no model) are kept in values. Every instance is a p_2.
 */
public class DynamicRealmObject extends RealmObject {
    final e_2 realm;
    final String className;
    /** The stored model object, or null when this object is itself the stored row. */
    final Object target;
    /** Fields the model lacks; for a stored model object the store keeps them. */
    final Map<String, Object> values;

    DynamicRealmObject(e_2 realm, String className, Object target) {
        this.realm = realm;
        this.className = className;
        this.target = target;
        this.values = target == null ? new LinkedHashMap<>() : realm.store.extras(target);
    }

    /** A view of a stored row. */
    static DynamicRealmObject of(e_2 realm, Object row) {
        return row instanceof DynamicRealmObject ? (DynamicRealmObject) row : new p_2(realm, Fields.className(row), row);
    }

    /** A new, not yet stored object of className, with every field at its default. */
    static DynamicRealmObject create(e_2 realm, String className) {
        Class<?> model = realm.store.classes.get(className);
        if (model != null) return new p_2(realm, className, Fields.newInstance(model));
        p_2 object = new p_2(realm, className, null);
        RealmObjectSchema.Info info = realm.store.info(className);
        for (Map.Entry<String, Class<?>> field : info.added.entrySet()) object.addDefault(field.getKey(), field.getValue());
        return object;
    }

    /** What the store holds for this object. */
    final Object row() {
        return target != null ? target : this;
    }

    private boolean onModel(String name) {
        return target != null && Fields.has(target.getClass(), name);
    }

    void addDefault(String name, Class<?> type) {
        if (onModel(name) || values.containsKey(name)) return;
        Object value = null;
        if (type == boolean.class) value = Boolean.FALSE;
        else if (type == byte.class) value = (byte) 0;
        else if (type == short.class) value = (short) 0;
        else if (type == int.class) value = 0;
        else if (type == long.class) value = 0L;
        else if (type == float.class) value = 0f;
        else if (type == double.class) value = 0d;
        else if (type == RealmList.class) value = new RealmList<>();
        values.put(name, value);
    }

    public Object get(String name) {
        if (onModel(name)) return Fields.get(target, name);
        if (!values.containsKey(name)) throw new IllegalArgumentException("Illegal Argument: Field not found: " + name);
        return values.get(name);
    }

    public String getString(String name) {
        return (String) get(name);
    }

    public void set(String name, Object value) {
        if (value == null && realm.store.info(className).required.contains(name)) {
            throw new IllegalArgumentException("Trying to set non-nullable field '" + name + "' to null.");
        }
        if (onModel(name)) {
            Fields.set(target, name, value);
        } else {
            values.put(name, value);
        }
    }

    public void setString(String name, String value) {
        set(name, value);
    }

    public void setList(String name, List<?> list) {
        RealmList<Object> copy = new RealmList<>();
        copy.addAll(list);
        set(name, copy);
    }

    public String[] getFieldNames() {
        RealmObjectSchema schema = realm.getSchema().get(className);
        List<String> names = schema.fieldNames();
        return names.toArray(new String[0]);
    }

    @Override
    public void deleteFromRealm() {
        realm.store.checkWriting();
        realm.store.remove(row());
    }
}

// Stand-in for Realm (its AAR needs native code): the members the app's migrations call.
package io.realm;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One class of a store. A class backed by a Java model has that model's fields; fields added here
 * and missing from the model are kept per object by DynamicRealmObject.
 */
public class RealmObjectSchema {
    /** What a store records about a class beyond its Java fields. */
    static final class Info {
        final String name;
        final Map<String, Class<?>> added = new LinkedHashMap<>();
        final Set<String> removed = new HashSet<>();
        final Set<String> indexes = new HashSet<>();
        final Set<String> required = new HashSet<>();
        String primaryKey;

        Info(String name) {
            this.name = name;
        }

        /** The declared primary key, else the model's own. */
        String primaryKey(Class<?> model) {
            if (primaryKey != null) return primaryKey;
            return model != null ? Fields.primaryKey(model) : null;
        }
    }

    public interface Function {
        void apply(DynamicRealmObject object);
    }

    final e_2 realm;
    final Info info;

    RealmObjectSchema(e_2 realm, Info info) {
        this.realm = realm;
        this.info = info;
    }

    private Class<?> model() {
        return realm.store.classes.get(info.name);
    }

    /** Field names in order: the model's, then the added ones, less the removed ones. */
    List<String> fieldNames() {
        List<String> names = new ArrayList<>();
        Class<?> model = model();
        if (model != null) names.addAll(Fields.names(model));
        for (String name : info.added.keySet()) {
            if (!names.contains(name)) names.add(name);
        }
        names.removeAll(info.removed);
        return names;
    }

    public boolean hasField(String name) {
        return fieldNames().contains(name);
    }

    /** Adds a field; objects without it start at the type's default (0, false or null). */
    public RealmObjectSchema addField(String name, Class<?> type, FieldAttribute... attributes) {
        info.removed.remove(name);
        info.added.put(name, type);
        for (FieldAttribute attribute : attributes) {
            if (attribute == FieldAttribute.REQUIRED) info.required.add(name);
        }
        for (Object row : realm.store.rows(info.name)) {
            DynamicRealmObject.of(realm, row).addDefault(name, type);
        }
        return this;
    }

    public RealmObjectSchema addRealmListField(String name, Class<?> elementType) {
        return addField(name, RealmList.class);
    }

    public RealmObjectSchema addRealmObjectField(String name, RealmObjectSchema target) {
        return addField(name, Object.class);
    }

    public RealmObjectSchema removeField(String name) {
        if (!hasField(name)) throw new IllegalStateException(name + " does not exist.");
        info.added.remove(name);
        info.removed.add(name);
        info.indexes.remove(name);
        if (name.equals(info.primaryKey)) info.primaryKey = null;
        for (Object row : realm.store.rows(info.name)) {
            DynamicRealmObject.of(realm, row).values.remove(name);
        }
        return this;
    }

    public RealmObjectSchema addIndex(String name) {
        if (!info.indexes.add(name)) throw new IllegalStateException(name + " already has an index.");
        return this;
    }

    public boolean hasIndex(String name) {
        return info.indexes.contains(name);
    }

    public RealmObjectSchema addPrimaryKey(String name) {
        if (info.primaryKey != null) throw new IllegalStateException(info.name + " already has a primary key: " + info.primaryKey);
        info.primaryKey = name;
        info.indexes.add(name);
        return this;
    }

    /** Calls function on every object of the class. */
    public RealmObjectSchema transform(Function function) {
        for (Object row : realm.store.rows(info.name)) {
            function.apply(DynamicRealmObject.of(realm, row));
        }
        return this;
    }
}

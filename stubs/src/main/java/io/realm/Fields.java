// Stand-in for Realm (its AAR needs native code): reflective field access for the store.
package io.realm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

/**
 * Model fields by name: a model's persisted fields are its non-static, non-final, non-transient
 * fields without @Ignore.
 */
final class Fields {
    private static final Map<Class<?>, Map<String, Field>> CACHE = new HashMap<>();

    private Fields() {}

    static synchronized Map<String, Field> fields(Class<?> c) {
        Map<String, Field> map = CACHE.get(c);
        if (map == null) {
            map = new LinkedHashMap<>();
            List<Class<?>> chain = new ArrayList<>();
            for (Class<?> k = c; k != null && k != Object.class && k != RealmObject.class && k != s0_2.class; k = k.getSuperclass()) {
                chain.add(0, k);
            }
            for (Class<?> k : chain) {
                for (Field f : k.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isFinal(m) || Modifier.isTransient(m) || f.isSynthetic()
                            || f.isAnnotationPresent(Ignore.class)) continue;
                    f.setAccessible(true);
                    map.put(f.getName(), f);
                }
            }
            CACHE.put(c, map);
        }
        return map;
    }

    private static final Map<Class<?>, List<String>> LINKS = new HashMap<>();

    /** The fields that can hold model objects: links and lists. */
    static synchronized List<String> links(Class<?> c) {
        List<String> links = LINKS.get(c);
        if (links == null) {
            links = new ArrayList<>();
            for (Field f : fields(c).values()) {
                Class<?> t = f.getType();
                if (List.class.isAssignableFrom(t) || e0_2.class.isAssignableFrom(t) || t == Object.class) links.add(f.getName());
            }
            LINKS.put(c, links);
        }
        return links;
    }

    static List<String> names(Class<?> c) {
        return new ArrayList<>(fields(c).keySet());
    }

    /** The @PrimaryKey field; a model without one keys on a field named "key" when it has one. */
    static String primaryKey(Class<?> c) {
        Map<String, Field> map = fields(c);
        for (Field f : map.values()) {
            if (f.isAnnotationPresent(PrimaryKey.class)) return f.getName();
        }
        // Unlike Realm, which takes a primary key only from @PrimaryKey or from the schema, this
        // stub also treats a field named "key" as the primary key when no field carries
        // @PrimaryKey.
        return map.containsKey("key") ? "key" : null;
    }

    static String className(Object row) {
        return row instanceof DynamicRealmObject ? ((DynamicRealmObject) row).className : RealmStore.nameOf(row.getClass());
    }

    static boolean isModel(Object v) {
        return v instanceof RealmObject || v instanceof e0_2 || v instanceof DynamicRealmObject;
    }

    /** The value of a field, following "a.b" links; null along a null link. */
    static Object get(Object row, String path) {
        Object v = row;
        for (String name : path.split("\\.")) {
            if (v == null) return null;
            if (v instanceof DynamicRealmObject) {
                v = ((DynamicRealmObject) v).get(name);
                continue;
            }
            Field f = fields(v.getClass()).get(name);
            if (f == null) throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + v.getClass().getSimpleName());
            try {
                v = f.get(v);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return v;
    }

    static boolean has(Class<?> c, String name) {
        return fields(c).containsKey(name);
    }

    static void set(Object row, String name, Object value) {
        Field f = fields(row.getClass()).get(name);
        if (f == null) throw new IllegalArgumentException("Invalid field name: '" + name + "'");
        try {
            Class<?> t = f.getType();
            // Numbers are converted to the field's own type, as the dynamic API allows.
            if (value instanceof Number && t != value.getClass()) {
                Number n = (Number) value;
                if (t == int.class || t == Integer.class) value = n.intValue();
                else if (t == long.class || t == Long.class) value = n.longValue();
                else if (t == double.class || t == Double.class) value = n.doubleValue();
                else if (t == float.class || t == Float.class) value = n.floatValue();
                else if (t == short.class || t == Short.class) value = n.shortValue();
                else if (t == byte.class || t == Byte.class) value = n.byteValue();
            }
            f.set(row, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object newInstance(Class<?> c) {
        try {
            Constructor<?> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            return k.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create an instance of " + c.getName(), e);
        }
    }

    /** A managed object's list fields are never null: each empty one gets an empty list. */
    static void newLists(Object row) {
        for (Field f : fields(row.getClass()).values()) {
            try {
                if (f.get(row) == null && f.getType().isAssignableFrom(RealmList.class)) f.set(row, new RealmList<>());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A detached copy of a stored object: linked objects and lists of them are copied too. */
    static Object copy(Object row, IdentityHashMap<Object, Object> done) {
        if (!isModel(row) || row instanceof DynamicRealmObject) return row;
        Object copy = done.get(row);
        if (copy != null) return copy;
        copy = newInstance(row.getClass());
        done.put(row, copy);
        for (String name : names(row.getClass())) {
            Object v = get(row, name);
            if (isModel(v)) {
                v = copy(v, done);
            } else if (v instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object e : (RealmList<?>) v) list.add(copy(e, done));
                v = list;
            }
            set(copy, name, v);
        }
        return copy;
    }

    static boolean equal(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) return compare(a, b) == 0;
        if (a instanceof byte[] && b instanceof byte[]) return Arrays.equals((byte[]) a, (byte[]) b);
        return Objects.equals(a, b);
    }

    /** Orders numbers by value, then dates, strings and booleans; null sorts first. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == b) return 0;
        if (a == null) return -1;
        if (b == null) return 1;
        if (a instanceof Number && b instanceof Number) {
            if (isIntegral(a) && isIntegral(b)) return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Date && b instanceof Date) return ((Date) a).compareTo((Date) b);
        return ((Comparable) a).compareTo(b);
    }

    private static boolean isIntegral(Object n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }
}

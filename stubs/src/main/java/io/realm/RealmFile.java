// Stand-in for Realm (its AAR needs native code): the realm file on disk, read and written whole.
package io.realm;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A store's rows as a file: the schema version, then each row of a model class with its fields by
 * name. Links between rows are kept as row numbers; a field of a type a realm cannot hold is left
 * out and reads back at its default. Rows of classes with no model (known only to migrations)
 * live in memory only.
 */
final class RealmFile {
    private static final int NULL = 0, BOOLEAN = 1, BYTE = 2, SHORT = 3, INT = 4, LONG = 5, FLOAT = 6,
            DOUBLE = 7, STRING = 8, DATE = 9, BYTES = 10, LINK = 11, LIST = 12, NONE = 13;

    private RealmFile() {}

    /** Writes every row of the store to a new file and puts it in place of the old one. */
    static void write(RealmStore store, File file) {
        // The whole store is written out as one stream of Java data values in a format of this
        // stub's own; Realm's file uses its own binary format, written by its native core.
        List<Object> rows = new ArrayList<>();
        IdentityHashMap<Object, Integer> numbers = new IdentityHashMap<>();
        for (List<Object> table : store.tables.values()) {
            for (Object row : table) {
                if (row instanceof DynamicRealmObject) continue;
                numbers.put(row, rows.size());
                rows.add(row);
            }
        }
        File temp = new File(file.getPath() + ".new");
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(temp)))) {
            out.writeLong(store.schemaVersion);
            out.writeInt(rows.size());
            for (Object row : rows) {
                out.writeUTF(row.getClass().getName());
            }
            for (Object row : rows) {
                Map<String, Object> values = new LinkedHashMap<>();
                for (String name : Fields.names(row.getClass())) values.put(name, Fields.get(row, name));
                Map<String, Object> extras = store.extras(row);
                out.writeInt(values.size() + extras.size());
                for (Map<String, Object> map : List.of(values, extras)) {
                    for (Map.Entry<String, Object> e : map.entrySet()) {
                        out.writeUTF(e.getKey());
                        writeValue(out, e.getValue(), numbers);
                    }
                }
                out.writeInt(extras.size());
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + file, e);
        }
        if (!temp.renameTo(file)) {
            throw new IllegalStateException("Could not replace " + file);
        }
    }

    private static void writeValue(DataOutputStream out, Object v, IdentityHashMap<Object, Integer> numbers) throws IOException {
        if (v == null) out.writeByte(NULL);
        else if (v instanceof Boolean) { out.writeByte(BOOLEAN); out.writeBoolean((Boolean) v); }
        else if (v instanceof Byte) { out.writeByte(BYTE); out.writeByte((Byte) v); }
        else if (v instanceof Short) { out.writeByte(SHORT); out.writeShort((Short) v); }
        else if (v instanceof Integer) { out.writeByte(INT); out.writeInt((Integer) v); }
        else if (v instanceof Long) { out.writeByte(LONG); out.writeLong((Long) v); }
        else if (v instanceof Float) { out.writeByte(FLOAT); out.writeFloat((Float) v); }
        else if (v instanceof Double) { out.writeByte(DOUBLE); out.writeDouble((Double) v); }
        else if (v instanceof String) { out.writeByte(STRING); writeString(out, (String) v); }
        else if (v instanceof Date) { out.writeByte(DATE); out.writeLong(((Date) v).getTime()); }
        else if (v instanceof byte[]) { out.writeByte(BYTES); out.writeInt(((byte[]) v).length); out.write((byte[]) v); }
        else if (numbers.containsKey(v)) { out.writeByte(LINK); out.writeInt(numbers.get(v)); }
        else if (v instanceof RealmList) {
            out.writeByte(LIST);
            out.writeInt(((RealmList<?>) v).size());
            for (Object e : (RealmList<?>) v) writeValue(out, e, numbers);
        } else out.writeByte(NONE);
    }

    /** Strings longer than writeUTF takes are written as bytes. */
    private static void writeString(DataOutputStream out, String s) throws IOException {
        byte[] bytes = s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    /** Fills the new store from its file. */
    static void read(RealmStore store, File file) {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            store.schemaVersion = in.readLong();
            int count = in.readInt();
            Object[] rows = new Object[count];
            for (int i = 0; i < count; i++) {
                Class<?> model = Class.forName(in.readUTF(), false, RealmFile.class.getClassLoader());
                rows[i] = Fields.newInstance(model);
                store.table(model).add(rows[i]);
                if (rows[i] instanceof RealmObject) ((RealmObject) rows[i]).store = store;
            }
            for (Object row : rows) {
                int fields = in.readInt();
                List<Object[]> read = new ArrayList<>();
                for (int f = 0; f < fields; f++) {
                    String name = in.readUTF();
                    Object[] value = {name, readValue(in, rows)};
                    read.add(value);
                }
                int extras = in.readInt();
                for (int f = 0; f < read.size(); f++) {
                    String name = (String) read.get(f)[0];
                    Object value = read.get(f)[1];
                    if (value == NONE_VALUE) continue;
                    if (f >= read.size() - extras) {
                        store.extras(row).put(name, value);
                    } else if (Fields.has(row.getClass(), name)) {
                        Fields.set(row, name, value);
                    }
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Could not read " + file, e);
        }
    }

    private static final Object NONE_VALUE = new Object();

    private static Object readValue(DataInputStream in, Object[] rows) throws IOException {
        switch (in.readByte()) {
            case NULL: return null;
            case BOOLEAN: return in.readBoolean();
            case BYTE: return in.readByte();
            case SHORT: return in.readShort();
            case INT: return in.readInt();
            case LONG: return in.readLong();
            case FLOAT: return in.readFloat();
            case DOUBLE: return in.readDouble();
            case STRING: {
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
            }
            case DATE: return new Date(in.readLong());
            case BYTES: {
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                return bytes;
            }
            case LINK: return rows[in.readInt()];
            case LIST: {
                RealmList<Object> list = new RealmList<>();
                for (int n = in.readInt(); n > 0; n--) list.add(readValue(in, rows));
                return list;
            }
            default: return NONE_VALUE;
        }
    }
}

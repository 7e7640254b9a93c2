package m7;

import android.os.BadParcelableException;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Map;

import S6.JsonFormat;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

/**
 * Reads the field-tagged parcel format of the map and ANT option objects. An object starts with
 * a header int whose low 16 bits are 0x4F45 and whose high 16 bits give its size; each field
 * starts with a header int: the field id in the low 16 bits, the field's size in the high 16
 * bits, or 0xFFFF there and the size in the next int.
 */
public final class JsonNumberParser {
    public static final int OBJECT_HEADER = 0x4F45;

    private JsonNumberParser() {
    }

    /** The size of the field whose header is given (reading the long form when used). */
    public static int readSize(Parcel parcel, int header) {
        if ((header & 0xFFFF0000) != 0xFFFF0000) {
            return (header >> 16) & 0xFFFF;
        }
        return parcel.readInt();
    }

    /** Reads the object header and returns the position where the object ends. */
    public static int validateObjectHeader(Parcel parcel) {
        int header = parcel.readInt();
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if ((char) header != OBJECT_HEADER) {
            throw new BadParcelableException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
        int end = start + size;
        if (end < start || end > parcel.dataSize()) {
            throw new BadParcelableException("Size read is invalid start=" + start + " end=" + end);
        }
        return end;
    }

    public static void skipUnknownField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    /** The object must have been read exactly to its end. */
    public static void ensureAtEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new BadParcelableException("Overread allowed size end=" + end);
        }
    }

    public static void checkSize(Parcel parcel, int size, int expected) {
        if (size != expected) {
            throw new BadParcelableException("Expected size " + expected + " got " + size + " (0x" + Integer.toHexString(size) + ")");
        }
    }

    public static void readSizeAndCheck(Parcel parcel, int header, int expected) {
        checkSize(parcel, readSize(parcel, header), expected);
    }

    public static int readInt(Parcel parcel, int header) {
        readSizeAndCheck(parcel, header, 4);
        return parcel.readInt();
    }

    public static byte readByte(Parcel parcel, int header) {
        readSizeAndCheck(parcel, header, 4);
        return (byte) parcel.readInt();
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        readSizeAndCheck(parcel, header, 4);
        return parcel.readInt() != 0;
    }

    public static float readFloat(Parcel parcel, int header) {
        readSizeAndCheck(parcel, header, 4);
        return parcel.readFloat();
    }

    /** A Float field; a zero size means null. */
    public static Float readFloatObject(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        if (size == 0) return null;
        checkSize(parcel, size, 4);
        return parcel.readFloat();
    }

    public static String createString(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int position = parcel.dataPosition();
        if (size == 0) return null;
        String value = parcel.readString();
        parcel.setDataPosition(position + size);
        return value;
    }

    public static IBinder readIBinder(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int position = parcel.dataPosition();
        if (size == 0) return null;
        IBinder binder = parcel.readStrongBinder();
        parcel.setDataPosition(position + size);
        return binder;
    }

    public static <T extends Parcelable> T createParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, header);
        int position = parcel.dataPosition();
        if (size == 0) return null;
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(position + size);
        return value;
    }

    public static <T> ArrayList<T> createTypedList(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, header);
        int position = parcel.dataPosition();
        if (size == 0) return null;
        ArrayList<T> list = parcel.createTypedArrayList(creator);
        parcel.setDataPosition(position + size);
        return list;
    }

    /** The deserializer the JSON module holds for the class; a class it lacks fails as the library's lookup does. */
    @SuppressWarnings("unchecked")
    public static <T> JsonFormat.Deserializer<T> serializer(Map<Class<?>, JsonFormat.Deserializer<?>> module, KClass<T> type) {
        JsonFormat.Deserializer<T> deserializer = (JsonFormat.Deserializer<T>) module.get(JvmClassMappingKt.getJavaClass(type));
        if (deserializer == null) {
            throw new IllegalArgumentException("Serializer for class '" + type.getSimpleName() + "' is not found");
        }
        return deserializer;
    }
}

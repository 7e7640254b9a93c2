// Stand-in for Play services' parcel helpers under their shrunk name: the members the app calls.
package o3;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class l_2 {
    /** The flags parcelables are written with. */
    public static final int a = 0;

    private l_2() {
    }

    /** Writes a parcelable behind a presence int (0 for null, 1 then the object). */
    public static void b(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, a);
        }
    }

    /** Writes an interface as its binder (null for null). */
    public static void c(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}

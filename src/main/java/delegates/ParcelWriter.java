package delegates;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import app.binder.ParcelUtils;

/** Writes remote-call arguments the way the map service reads them. */
public final class ParcelWriter {
    private ParcelWriter() {
    }

    /** The object's binder, or a null binder. */
    public static void writeBinder(Parcel parcel, IInterface value) {
        ParcelUtils.writeInterface(parcel, value);
    }

    /** A presence flag followed by the value's parcel form. */
    public static void writeParcelable(Parcel parcel, Parcelable value) {
        ParcelUtils.writeParcelable(parcel, value);
    }
}

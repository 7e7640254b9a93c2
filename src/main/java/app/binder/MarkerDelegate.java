package app.binder;

import android.os.IInterface;

/** The map service's remote marker. */
public interface MarkerDelegate extends IInterface {
}

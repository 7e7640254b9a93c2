// Stand-in for the Karoo extension library's system service interface (library not served here): the type the app passes around.
package io.hammerhead.karooext.aidl;

import android.os.IInterface;

/** The Karoo system service as an extension reaches it over binder; d_2 is its client. */
public interface f_2 extends IInterface {
    String DESCRIPTOR = "io.hammerhead.karooext.aidl.IKarooSystem";
}

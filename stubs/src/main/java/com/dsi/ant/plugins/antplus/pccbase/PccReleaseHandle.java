// Stand-in for the ANT+ plugin library's release handle (library not served here): the members the app calls.
package com.dsi.ant.plugins.antplus.pccbase;

/** Returned by an access request; closing it cancels the request or releases the granted device. */
public final class PccReleaseHandle<T extends AntPluginPcc> {
    final T pcc;

    PccReleaseHandle(T pcc) {
        this.pcc = pcc;
    }

    public void close() {
        pcc.releaseAccess();
    }
}

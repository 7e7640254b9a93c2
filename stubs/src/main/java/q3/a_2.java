// Stand-in for Maps' CameraUpdate under its shrunk name: the update as the map service's handle, and as the stand-in map's update.
package q3;

import com.google.android.gms.maps.CameraUpdate;

import j3.CallbackStub;

public final class a_2 {
    /** The handle passed to the map service. */
    public final j3.a_2 a;
    /** The update the stand-in map applies; null for one that came from the map service. */
    public final CameraUpdate update;
    public final int kind;

    public a_2(j3.a_2 handle, int kind) {
        this.a = handle;
        this.update = null;
        this.kind = kind;
    }

    public a_2(CameraUpdate update, int kind) {
        CallbackStub wrapper = new CallbackStub.Wrapper(update);
        this.a = wrapper::asBinder;
        this.update = update;
        this.kind = kind;
    }
}

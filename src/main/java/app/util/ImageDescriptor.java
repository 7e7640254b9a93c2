package app.util;

import j3.Callback;

/**
 * A map image (marker icon or line cap) read from a parcel: the remote object that renders it,
 * and what kind of image it is (1 = bitmap).
 */
public final class ImageDescriptor {
    public final Callback remote;
    public final int kind;

    public ImageDescriptor(Callback remote, int kind) {
        this.remote = remote;
        this.kind = kind;
    }
}

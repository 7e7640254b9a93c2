// Stand-in for Play services maps (AAR not served here): one tile image's encoded bytes and size.
package com.google.android.gms.maps.model;

public final class Tile {
    public final byte[] data;
    public final int width;
    public final int height;

    public Tile(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }
}

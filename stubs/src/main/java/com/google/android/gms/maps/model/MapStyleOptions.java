// Stand-in for Play services maps (AAR not served here): a map style as JSON.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class MapStyleOptions implements Parcelable {
    public final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }

    /** The app's style from raw resource "map_style" when it has one, else the default style "[]". */
    public static MapStyleOptions c(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("map_style", "raw", context.getPackageName());
        if (id == 0) {
            return new MapStyleOptions("[]");
        }
        try (InputStream in = res.openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new MapStyleOptions(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new Resources.NotFoundException("Failed to read map style: " + e);
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(json);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

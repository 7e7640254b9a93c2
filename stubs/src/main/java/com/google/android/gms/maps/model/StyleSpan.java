// Stand-in for Play services maps (AAR not served here): a stroke style over a number of polyline segments.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StyleSpan implements Parcelable {
    public static final Parcelable.Creator<StyleSpan> CREATOR = new Parcelable.Creator<StyleSpan>() {
        @Override
        public StyleSpan createFromParcel(Parcel in) {
            return new StyleSpan(StrokeStyle.CREATOR.createFromParcel(in), in.readDouble());
        }

        @Override
        public StyleSpan[] newArray(int size) {
            return new StyleSpan[size];
        }
    };

    public final StrokeStyle style;
    public final double segments;

    public StyleSpan(StrokeStyle style, double segments) {
        this.style = style;
        this.segments = segments;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes the nested style and then the count with no safe-parcel headers, unlike Play
        // services.
        style.writeToParcel(out, flags);
        out.writeDouble(segments);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

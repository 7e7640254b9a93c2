// Stand-in for Play services maps (AAR not served here): a polyline's points and look.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    public final List<LatLng> points;
    public float width = 10f;
    public int color = 0xff000000;
    public float zIndex;
    public boolean visible = true;
    public boolean geodesic;
    public boolean clickable;
    /**
     * Both caps start as null in this stub, unlike Play services, whose options start each cap as
     * a butt cap.
     */
    public Cap startCap;
    public Cap endCap;
    public int jointType;
    public List<PatternItem> pattern;
    public List<StyleSpan> spans;

    public PolylineOptions() {
        points = new ArrayList<>();
        spans = new ArrayList<>();
    }

    /** The parcel reader's constructor, in the order the fields are numbered. */
    public PolylineOptions(List<LatLng> points, float width, int color, float zIndex, boolean visible,
            boolean geodesic, boolean clickable, Cap startCap, Cap endCap, int jointType,
            List<PatternItem> pattern, List<StyleSpan> spans) {
        this.points = points != null ? points : new ArrayList<>();
        this.width = width;
        this.color = color;
        this.zIndex = zIndex;
        this.visible = visible;
        this.geodesic = geodesic;
        this.clickable = clickable;
        this.startCap = startCap;
        this.endCap = endCap;
        this.jointType = jointType;
        this.pattern = pattern;
        this.spans = spans != null ? spans : new ArrayList<>();
    }

    public PolylineOptions addAll(Iterable<LatLng> more) {
        for (LatLng p : more) {
            points.add(p);
        }
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }
}

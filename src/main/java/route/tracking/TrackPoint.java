/*
 * Holds one GPX point's coordinates and elevation, as filled in by parse.
 */
package route.tracking;

public final class TrackPoint {
    public double ele;
    public double lat;
    public double lon;

    // Reads the lat/lon attributes and the optional <ele> element of a GPX point
    public final boolean parse(String str) {
        int indexOf = str.indexOf("lat=\"");
        int indexOf2 = str.indexOf("lon=\"");
        int indexOf3 = str.indexOf("<ele>");
        if (indexOf < 0 || indexOf2 < 0) {
            return false;
        }
        // The offset 5 skips the five characters of lat=" so reading starts after the quote; for
        // lat="45.1" it reads 45.1.
        this.lat = Double.parseDouble(str.substring(indexOf + 5, str.indexOf("\"", indexOf + 5)));
        this.lon = Double.parseDouble(str.substring(indexOf2 + 5, str.indexOf("\"", indexOf2 + 5)));
        // ele keeps its value from an earlier parse when the text has no <ele>.
        if (indexOf3 > 0) {
            int i = indexOf3 + 5;
            this.ele = Double.parseDouble(str.substring(i, str.indexOf("<", i)));
        }
        return true;
    }
}

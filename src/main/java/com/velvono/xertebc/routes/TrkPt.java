package com.velvono.xertebc.routes;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One GPX track point: latitude, longitude and elevation (0 when the point has none).
 */
public class TrkPt {
    public static final Pattern ATTRIBUTE = Pattern.compile("\\b(lat|lon)\\s*=\\s*[\"']([-+0-9.eE]+)[\"']");
    public static final Pattern ELE = Pattern.compile("<ele>\\s*([-+0-9.eE]+)\\s*</ele>");

    public double lat;
    public double lon;
    public double ele;

    /**
     * Reads the first complete trkpt element (self-closing or closed by </trkpt>) of text. False
     * while text holds none yet; text before the element is ignored.
     */
    public boolean parse(CharSequence text) {
        int n = text.length();
        if (n == 0 || text.charAt(n - 1) != '>') return false;
        String s = text.toString();
        int start = s.indexOf("<trkpt");
        if (start < 0) return false;
        int tagEnd = s.indexOf('>', start);
        if (tagEnd < 0) return false;
        String element;
        if (s.charAt(tagEnd - 1) == '/') {
            element = s.substring(start, tagEnd + 1);
        } else {
            int close = s.indexOf("</trkpt>", tagEnd);
            if (close < 0) return false;
            element = s.substring(start, close);
        }
        boolean hasLat = false, hasLon = false;
        Matcher m = ATTRIBUTE.matcher(s.substring(start, tagEnd));
        while (m.find()) {
            double v = Double.parseDouble(m.group(2));
            if (m.group(1).equals("lat")) {
                lat = v;
                hasLat = true;
            } else {
                lon = v;
                hasLon = true;
            }
        }
        Matcher e = ELE.matcher(element);
        ele = e.find() ? Double.parseDouble(e.group(1)) : 0.0;
        return hasLat && hasLon;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public double getEle() {
        return ele;
    }
}

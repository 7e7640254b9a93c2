/*
 * Encodes and decodes coordinate paths in the encoded-polyline text format. Each coordinate is
 * rounded to 1e-5 degrees and stored as the difference from the previous point. Each signed
 * difference is written as 5-bit chunks, offset by 63, with 0x20 marking that more chunks follow.
 */
package com.velvono.xertebc.routes;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class XertPolyline {
	public static void encode(long v, StringBuffer result) {

		// Sign folding: shifting left and inverting negatives puts the sign in bit 0, so -1
		// becomes 1 and 1 becomes 2.
		long num = v << 1;
		if (v < 0) {
			num = ~(num);
		}

		while (num >= 0x20)
		{
			result.append(Character.toChars((int)((0x20L | (num & 0x1fL)) + 63l)));
			num = (num >> 5);
		}
		result.append(Character.toChars((int)(num + 63l)));
	}

	public static String encode(List<LatLng> path) {
		long lastLat = 0;
		long lastLng = 0;

		StringBuffer result = new StringBuffer();

		for (LatLng point : path) {
			long lat = Math.round(point.latitude * 1E5);
			long lng = Math.round(point.longitude * 1E5);

			long dLat = lat - lastLat;
			long dLng = lng - lastLng;

			encode(dLat, result);
			encode(dLng, result);

			lastLat = lat;
			lastLng = lng;
		}
		return result.toString();
	}

	public static List<LatLng> decode(final String encoded) {
		final List<LatLng> path = new ArrayList<LatLng>();
		int index = 0;
		int lat = 0, lng = 0;

		while (index < encoded.length()) {
			// Starting at 1 and subtracting 64 per character gives the same sum as subtracting 63
			// and masking off the 0x20 continuation bit, because each chunk's continuation bit
			// cancels the next chunk's extra -1. With this offset, the continuation test is b >=
			// 0x1f.
			int result = 1;
			int shift = 0;
			int b;
			do {
				b = encoded.charAt(index++) - 63 - 1;
				result += b << shift;
				shift += 5;
			} while (b >= 0x1f);
			// A set low bit means the value is negative; this reverses the sign folding in encode.
			lat += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

			result = 1;
			shift = 0;
			do {
				b = encoded.charAt(index++) - 63 - 1;
				result += b << shift;
				shift += 5;
			} while (b >= 0x1f);
			lng += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

			path.add(new LatLng(lat * 1e-5, lng * 1e-5));
		}

		return path;
	}
}

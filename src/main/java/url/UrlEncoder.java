package url;

import java.nio.charset.Charset;

/**
 * Percent-encodes URL and form components.
 */
public class UrlEncoder {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    protected UrlEncoder() {
    }

    /**
     * Encodes input[pos, limit) (limit 0 meaning the whole string): control characters, DEL, the
     * characters in encodeSet, '%' unless alreadyEncoded, '+' when plusIsSpace, and non-ASCII
     * unless unicodeAllowed become %XX of their UTF-8 bytes. strict has no effect on encoding.
     * The last argument is the defaults mask of the original call and is not used.
     */
    public static String encode(String input, int pos, int limit, String encodeSet, boolean alreadyEncoded,
            boolean strict, boolean plusIsSpace, boolean unicodeAllowed, int defaults) {
        int end = limit <= 0 ? input.length() : limit;
        StringBuilder out = new StringBuilder(end - pos);
        Charset utf8 = Charset.forName("UTF-8");
        int i = pos;
        while (i < end) {
            int codePoint = input.codePointAt(i);
            int next = i + Character.charCount(codePoint);
            boolean encode = codePoint < 0x20 || codePoint == 0x7F
                    || (codePoint >= 0x80 && !unicodeAllowed)
                    || (codePoint < 0x80 && encodeSet.indexOf(codePoint) >= 0)
                    || (codePoint == '%' && !alreadyEncoded)
                    || (codePoint == '+' && plusIsSpace);
            if (encode) {
                for (byte b : input.substring(i, next).getBytes(utf8)) {
                    out.append('%').append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
                }
            } else {
                out.appendCodePoint(codePoint);
            }
            i = next;
        }
        return out.toString();
    }
}

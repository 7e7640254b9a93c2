/*
 * Map key over a string label whose equality and hash ignore letter case.
 */
package app.ride;

public final class CaseInsensitiveKey {
    public final String label;

    public CaseInsensitiveKey(String label) {
        this.label = label;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof CaseInsensitiveKey) {
            return ((CaseInsensitiveKey) obj).label.equalsIgnoreCase(this.label);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int h = 0;
        for (int i = 0; i < label.length(); i++) {
            // Folding each char through upper then lower case mirrors how equalsIgnoreCase
            // compares, so keys it treats as equal hash alike; a null label throws here.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(label.charAt(i)));
        }
        return h;
    }
}

/*
 * Numeric display field whose kind, fixed at construction, picks both the number format and the
 * alternate unit label. getDisplay formats the inherited value with the session's shared integer
 * format, except for kinds 1 and 2, which switch to the decimal format below 10. getAltUnit maps
 * each kind to a unit string and falls back to the parent for kinds without one.
 */
package app.power;

import android.content.Context;

public final class PowerLabel extends NumericField {
    /**
     * Set once in the constructor. Any int is accepted, and a kind that is not listed falls
     * through to the default branch of each switch.
     */
    public final int kind;

    public PowerLabel(Context context, int kind) {
        super(context);
        this.kind = kind;
    }

    @Override
    public final String getDisplay() {
        switch (this.kind) {
            case 0:
                return RideSession.INTEGER_FORMAT.format(this.value);
            case 1:
                double d = this.value;
                // Values under 10 use the decimal format so small readings keep a fractional part.
                // For example, 9.4 uses DECIMAL_FORMAT and 12.6 uses INTEGER_FORMAT. Negative
                // values also take the decimal branch.
                return (d < 10.0 ? RideSession.DECIMAL_FORMAT : RideSession.INTEGER_FORMAT).format(d);
            case 2:
                double d2 = this.value;
                return (d2 < 10.0 ? RideSession.DECIMAL_FORMAT : RideSession.INTEGER_FORMAT).format(d2);
            case 3:
                return RideSession.INTEGER_FORMAT.format(this.value);
            case 4:
                return RideSession.INTEGER_FORMAT.format(this.value);
            case 5:
                return RideSession.INTEGER_FORMAT.format(this.value);
            case 6:
                return RideSession.INTEGER_FORMAT.format(this.value);
            case 7:
                return RideSession.INTEGER_FORMAT.format(this.value);
            case 8:
                return RideSession.INTEGER_FORMAT.format(this.value);
            case 9:
                return RideSession.INTEGER_FORMAT.format(this.value);
            case 10:
                return RideSession.INTEGER_FORMAT.format(this.value);
            case 11:
                return RideSession.INTEGER_FORMAT.format(this.value);
            // Kind 12, and any kind outside 0 to 11, also uses the integer format.
            default:
                return RideSession.INTEGER_FORMAT.format(this.value);
        }
    }

    @Override
    public final String getAltUnit() {
        switch (this.kind) {
            case 0:
                return "Kj";
            case 1:
                return "G";
            case 2:
                return "G";
            case 3:
                return "W";
            case 4:
                return "W";
            case 6:
                return "W";
            case 8:
                return "kJ";
            case 9:
                return "kJ";
            case 10:
                return "kJ";
            case 11:
                return "kJ";
            case 12:
                return "Kj";
            // Kinds 5 and 7, and any kind outside 0 to 12, use the parent's alternate unit.
            default:
                return super.getAltUnit();
        }
    }
}

package protocol;

/**
 * A unit a field's value can be read in: the scale to divide by and the base type it reads as.
 */
public class FieldUnit {

    public final double scale;
    public final int type;

    public FieldUnit(double scale, int type) {
        this.scale = scale;
        this.type = type;
    }
}

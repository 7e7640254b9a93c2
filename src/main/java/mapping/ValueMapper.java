package mapping;

/**
 * How a device's raw values are turned into the app's units, chosen by kind (9: a fitness
 * trainer's). The device reads kind when it converts.
 */
public final class ValueMapper {
    public final int kind;

    public ValueMapper(int kind) {
        this.kind = kind;
    }
}

package holders;

/**
 * Holds the delivery context an upload job was made for.
 */
public class ContextHolder {

    public final Object context;

    public ContextHolder(Object context) {
        this.context = context;
    }
}

package bundle;

/**
 * Extras with no values.
 */
public final class EmptyExtras extends BaseExtras {

    public static final EmptyExtras EMPTY = new EmptyExtras();

    private EmptyExtras() {
    }
}

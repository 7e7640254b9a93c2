package sharing;

/**
 * How the rider's location is shared during a ride; stored by name under "shareLocation".
 */
public enum ShareMode {
    None,
    Local,
    Squad;

    /** Static helpers of the enum. */
    public static final class Companion {
        private Companion() {
        }

        /** The mode stored under name; empty or unknown names mean None. */
        public ShareMode fromName(String name) {
            if ("Local".equals(name)) {
                return Local;
            }
            if ("Squad".equals(name)) {
                return Squad;
            }
            return None;
        }
    }

    public static final Companion Companion = new Companion();
}

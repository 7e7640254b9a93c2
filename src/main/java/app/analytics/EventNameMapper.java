package app.analytics;

/** Maps the short internal event names to their public names, for rules and for logs. */
public final class EventNameMapper {
    public static final String[] fromNames = {"_cmp", "_e", "_s", "_vs", "_ab", "_ui", "_in", "_au"};
    public static final String[] toNames = {"campaign_details", "user_engagement", "session_start",
            "screen_view", "app_background", "app_remove", "app_install", "app_update"};

    /** The name at the same index in to, or null when name is not in from. */
    public static String map(String name, String[] from, String[] to) {
        for (int i = 0; i < Math.min(from.length, to.length); i++) {
            if (from[i].equals(name)) {
                return to[i];
            }
        }
        return null;
    }

    public final String formatName(String name) {
        String mapped = map(name, fromNames, toNames);
        return mapped == null ? name : mapped + "(" + name + ")";
    }

    public final String formatParam(String name) {
        return formatName(name);
    }
}

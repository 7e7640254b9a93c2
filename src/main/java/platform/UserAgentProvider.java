package platform;

import java.util.Set;

/**
 * Builds the user agent from the registered library versions: "name/version" pairs separated by
 * spaces.
 */
public final class UserAgentProvider {

    public final Set entries;
    public final Object registrar;

    public UserAgentProvider(Set entries, Object registrar) {
        this.entries = entries;
        this.registrar = registrar;
    }

    public String getUserAgent() {
        StringBuilder builder = new StringBuilder();
        for (Object entry : entries) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(entry);
        }
        return builder.toString();
    }
}

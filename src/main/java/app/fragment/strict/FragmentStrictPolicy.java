package app.fragment.strict;

import java.util.Collections;
import java.util.Set;

/**
 * A fragment strict-mode policy: which violations are reported. DEFAULT reports none, so
 * violations are only logged.
 */
public final class FragmentStrictPolicy {
    public static final FragmentStrictPolicy DEFAULT = new FragmentStrictPolicy(Collections.emptySet());
    public final Set<String> flags;

    public FragmentStrictPolicy(Set<String> flags) {
        this.flags = flags;
    }
}

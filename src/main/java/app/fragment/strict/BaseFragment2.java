package app.fragment.strict;

import java.util.Collections;
import java.util.Set;

/**
 * A fragment strict-mode policy: which violations are reported. DEFAULT reports none, so
 * violations are only logged.
 */
public final class BaseFragment2 {
    public static final BaseFragment2 DEFAULT = new BaseFragment2(Collections.emptySet());
    public final Set<String> flags;

    public BaseFragment2(Set<String> flags) {
        this.flags = flags;
    }
}

package qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Qualifies the "alpha" one of the four shared executors components can ask for.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface AlphaExecutor {
}

/*
 * Contract for a filter with a global availability check and a per-Size acceptance test.
 */
package app.resources;

import image.size.Size;

public interface ConditionFilter {

    boolean isAvailable();

    boolean accepts(Size size);
}

/*
 * Abstract subclass of ExploreHelperBase whose body is empty.
 */
package R;

import explore.ExploreHelperBase;

public abstract class SyncBase extends ExploreHelperBase {
}

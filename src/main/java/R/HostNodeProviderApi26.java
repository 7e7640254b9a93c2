/*
 * Provider for API 26 and later whose extra-data hook only dereferences the host and leaves the
 * node info unchanged.
 */
package R;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

public final class HostNodeProviderApi26 extends HostNodeProvider {
   public HostNodeProviderApi26(MultiTypeHolder host) {
      super(host);
   }

   @Override
   public final void addExtraDataToAccessibilityNodeInfo(int virtualViewId, AccessibilityNodeInfo info, String extraDataKey, Bundle arguments) {
      this.host.getClass();
   }
}

/*
 * Accessibility node provider that forwards each framework request to its MultiTypeHolder host.
 * Node lookups return the info inside the VirtualNode the host gives back, or null when the host
 * gives none. Actions pass straight through to the host.
 */
package R;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

public class HostNodeProvider extends AccessibilityNodeProvider {
   public final MultiTypeHolder host;

   public HostNodeProvider(MultiTypeHolder host) {
      this.host = host;
   }

   @Override
   public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
      VirtualNode node = this.host.createNodeInfo(virtualViewId);
      if (node == null) {
         return null;
      }

      return node.info;
   }

   @Override
   public final List findAccessibilityNodeInfosByText(String text, int virtualViewId) {
      // Only dereferences the host, which throws NullPointerException if host is null; no text
      // search is done and null is returned.
      this.host.getClass();
      return null;
   }

   @Override
   public final AccessibilityNodeInfo findFocus(int focus) {
      VirtualNode node = this.host.findFocusNode(focus);
      if (node == null) {
         return null;
      }

      return node.info;
   }

   @Override
   public final boolean performAction(int virtualViewId, int action, Bundle arguments) {
      return this.host.performAccessibilityAction(virtualViewId, action, arguments);
   }
}

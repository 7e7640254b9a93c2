package R;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * The accessibility node of one virtual view, wrapping the platform node that is reported.
 */
public final class VirtualNode {
    public final AccessibilityNodeInfo info;

    public VirtualNode(AccessibilityNodeInfo info) {
        this.info = info;
    }
}

/*
 * Callbacks a recording panel receives when it is selected or deselected.
 */
package com.velvono.xertebc.home.panels;

public interface SelectableRecordingPanel {
    void didSelect();
    void didDeselect();
}

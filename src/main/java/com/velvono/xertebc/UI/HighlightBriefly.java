/*
 * Implemented by anything that can be asked to show a brief highlight.
 */
package com.velvono.xertebc.UI;

public interface HighlightBriefly {
    void highlightBriefly();
}

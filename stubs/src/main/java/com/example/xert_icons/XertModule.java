// Stand-in for the app's own icon-font module (AAR not served here): no icon font ships, so it adds no icons.
package com.example.xert_icons;

import com.joanzapata.iconify.IconFontDescriptor;

import java.util.Collections;
import java.util.Map;

public class XertModule implements IconFontDescriptor {
    @Override
    public Map<String, String> characters() {
        return Collections.emptyMap();
    }
}

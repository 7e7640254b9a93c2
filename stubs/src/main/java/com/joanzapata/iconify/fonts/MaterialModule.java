// Stand-in for Iconify's Material module (AAR not served here): the icons the app names, as plain Unicode symbols (no icon font is shipped).
package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.IconFontDescriptor;

import java.util.HashMap;
import java.util.Map;

public class MaterialModule implements IconFontDescriptor {
    @Override
    public Map<String, String> characters() {
        Map<String, String> map = new HashMap<>();
        map.put("md-timer", "\u23F1");
        return map;
    }
}

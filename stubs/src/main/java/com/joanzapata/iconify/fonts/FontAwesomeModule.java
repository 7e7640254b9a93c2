// Stand-in for Iconify's FontAwesome module (AAR not served here): the icons the app names, as plain Unicode symbols (no icon font is shipped).
package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.IconFontDescriptor;

import java.util.HashMap;
import java.util.Map;

public class FontAwesomeModule implements IconFontDescriptor {
    @Override
    public Map<String, String> characters() {
        Map<String, String> map = new HashMap<>();
        map.put("fa-search-plus", "\uD83D\uDD0D+");
        map.put("fa-search-minus", "\uD83D\uDD0D\u2212");
        map.put("fa-lock", "\uD83D\uDD12");
        map.put("fa-unlock-alt", "\uD83D\uDD13");
        map.put("fa-pause", "\u23F8");
        map.put("fa-arrow-circle-up", "\u2B06");
        map.put("fa-arrow-circle-down", "\u2B07");
        return map;
    }
}

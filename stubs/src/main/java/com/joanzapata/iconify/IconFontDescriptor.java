// Stand-in for Iconify (AAR not served here): what an icon module supplies.
package com.joanzapata.iconify;

import java.util.Map;

public interface IconFontDescriptor {
    /** Icon key, such as "fa-lock", to the text drawn for it. */
    Map<String, String> characters();
}

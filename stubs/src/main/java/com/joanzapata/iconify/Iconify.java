// Stand-in for Iconify (AAR not served here): replaces "{icon-key [#color]}" markup with the icon's text.
package com.joanzapata.iconify;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Iconify {
    private static final Map<String, String> ICONS = new HashMap<>();
    private static final Pattern MARKUP = Pattern.compile("\\{([a-z0-9_-]+)((?:\\s+[^}\\s]+)*)\\}");

    private Iconify() {
    }

    public static Initializer with(IconFontDescriptor module) {
        return new Initializer().with(module);
    }

    public static final class Initializer {
        public Initializer with(IconFontDescriptor module) {
            synchronized (ICONS) {
                ICONS.putAll(module.characters());
            }
            return this;
        }
    }

    /** Known keys become their icon text (colored when a #color follows); unknown markup stays. */
    public static CharSequence compute(Context context, CharSequence text) {
        if (text == null) {
            return null;
        }
        SpannableStringBuilder out = new SpannableStringBuilder();
        Matcher m = MARKUP.matcher(text);
        int last = 0;
        while (m.find()) {
            out.append(text.subSequence(last, m.start()));
            String icon;
            synchronized (ICONS) {
                icon = ICONS.get(m.group(1));
            }
            if (icon == null) {
                out.append(m.group());
            } else {
                int start = out.length();
                out.append(icon);
                // Only #color options act here; the library also reads sizes such as 24sp, @color
                // resources and spin, which are skipped.
                for (String option : m.group(2).trim().split("\\s+")) {
                    if (option.startsWith("#")) {
                        out.setSpan(new ForegroundColorSpan(Color.parseColor(option)), start, out.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            last = m.end();
        }
        out.append(text.subSequence(last, text.length()));
        return out;
    }

    public static void addIcons(TextView... views) {
        for (TextView view : views) {
            view.setText(compute(view.getContext(), view.getText()));
        }
    }
}

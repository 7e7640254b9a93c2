/*
 * Returns app resource strings through a static Context, giving "" until one is set, and tests
 * strings for null or empty.
 */
package com.velvono.common.util;

import android.content.Context;

public class Strings {
    static public Context context;

    static public String get(int resid) {
        if (context == null)
            return "";
        else
            return context.getString(resid);
    }

    static public boolean empty(String s) {
        return ((s == null) || s.isEmpty());
    }
}

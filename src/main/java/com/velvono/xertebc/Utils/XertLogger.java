/*
 * Keeps an in-memory list of timestamped log lines and mirrors each one into the Database store
 * for upload. log applies the shouldLog gate, and logInternal stamps and stores the line. The last
 * helpers read back the newest entries, and clear empties both the list and the stored entries.
 */
package com.velvono.xertebc.Utils;

import com.velvono.common.store.XertStore;
import com.velvono.common.user.XertUser;
import com.velvono.xertebc.MainService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class XertLogger {

    public ArrayList<String> entries = new ArrayList<>();

    public static XertLogger Instance;

    public static final XertLogger instance() {
        if (Instance == null) {
            Instance = new XertLogger();
        }
        return Instance;
    }

    public MainService service;

    public static void setService(MainService service) {
        XertLogger.instance().service = service;
    }

    public final void logInternal(String entry) {
        Date date = new Date();
        // Formatted in the device's default time zone, to the second.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        entry = String.format("%s: %s", simpleDateFormat.format(date), entry);
        // The list is trimmed in bulk: at 999 entries the oldest 500 are dropped before adding,
        // leaving 500, after which it grows back toward 999.
        if (entries.size() < 999) {
            entries.add(entry);
        } else {
            for (int i = 0; i < 500; i++) {
                entries.remove(0);
            }
            entries.add(entry);
        }
        // Lines are written to the Database log as well, so trimming the memory list does not lose
        // them from the upload path.
        Database.log("XertLogger.logInternal", entry);
    }

    public final String lastInternal(int n) {
        StringBuffer buff = new StringBuffer();
        // n is clamped to the list size, and an n of 0 or below yields nothing. For example, with
        // 3 entries and n = 10, all 3 are returned.
        int to = Math.min(n, entries.size());
        int start = entries.size() - to;
        for (int i = start; i < entries.size(); i++) {
            buff.append(entries.get(i) + "\n");
        }
        return buff.toString();
    }

    public final ArrayList<String> lastNArray(int n) {
        ArrayList<String> entriesForN = new ArrayList<>();
        int to = Math.min(n, entries.size());
        int start = entries.size() - to;
        for (int i = start; i < entries.size(); i++) {
            entriesForN.add(entries.get(i));
        }
        return entriesForN;
    }

    public static String last(int n) {
        return instance().lastInternal(n);
    }

    public static ArrayList<String> lastNAsArray(int n) {
        return instance().lastNArray(n);
    }

    public static void clearAll() {
        instance().clear();
    }

    public final void clear() {
        entries.clear();
        Database.clearAll();
    }

    public static boolean shouldLog() {
        // Since shouldLogForAllUsers returns true, the user and xertInfo checks below are not
        // reached.
        if (Features.shouldLogForAllUsers()) {
            return true;
        } else {
            return XertUser.instance().isSpecialUser() ||
                    XertStore.instance().xertInfo().getBoolean("loggingEnabled");
        }
    }

    public static void log(String log) {
        if (shouldLog()) {
            instance().logInternal(log);
        }
    }
}

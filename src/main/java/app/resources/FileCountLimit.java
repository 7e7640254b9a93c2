package app.resources;

import java.io.File;

/**
 * How many files the app keeps open: ResourceLimitFilter counts the file descriptors in
 * directory at most every 30 calls or 30 s, under lock.
 */
public final class FileCountLimit {
    public static final Object lock = new Object();
    public static final File directory = new File("/proc/self/fd");
    public static int checkCount;
    public static long lastCheckTime;
    // The result of the last count: fewer than 800 open.
    public static boolean belowLimit;
}

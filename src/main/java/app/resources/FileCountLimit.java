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
}

package util;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Serialises device connection attempts: one connect at a time.
 */
public final class SyncLock extends ReentrantLock {
}

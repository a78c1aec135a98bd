package pl.zalnorel.callan.callandigitalbooks.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 * Holds one mutual exclusion lock per key and creates it on first use.
 */
public class LockMap<K> {
    Map<K, Semaphore> locksMap = new HashMap<>();

    public void lockKey(K key) throws InterruptedException {
        Semaphore semaphore;
        synchronized (locksMap) {
            semaphore = locksMap.get(key);
            if (semaphore == null) {
                semaphore = new Semaphore(1);
                locksMap.put(key, semaphore);
            }
        }
        semaphore.acquire();
    }

    public void unlockKey(K key) {
        synchronized (locksMap) {
            Semaphore s = locksMap.get(key);
            // The entry is removed when no thread waits, so the next lockKey creates a new
            // semaphore. Calling this without holding the key throws a NullPointerException.
            if (!s.hasQueuedThreads()) {
                locksMap.remove(key);
            }
            s.release();
        }
    }
}

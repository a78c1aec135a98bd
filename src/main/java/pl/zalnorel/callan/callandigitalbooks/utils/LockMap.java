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
        while (true) {
            Semaphore semaphore;
            synchronized (locksMap) {
                semaphore = locksMap.get(key);
                if (semaphore == null) {
                    semaphore = new Semaphore(1);
                    locksMap.put(key, semaphore);
                }
            }
            semaphore.acquire();
            // unlockKey may have removed this semaphore before it was acquired; the key is held
            // only through the one in the map, so a removed one is given back and the lock retried.
            synchronized (locksMap) {
                if (locksMap.get(key) == semaphore) {
                    return;
                }
            }
            semaphore.release();
        }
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

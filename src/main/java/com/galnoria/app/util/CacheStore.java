package com.galnoria.app.util;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Tracks file count, total bytes and last-use time for one cache directory, and evicts least
 * recently used files to stay within the limits.
 */
public class CacheStore {

    final AtomicInteger fileCount;
    final AtomicLong totalSize;
    final Map<File, Long> lastModifiedMap;
    protected File cacheDir;
    final DataCache owner;
    private final int maxCount;
    private final long maxSize;

    CacheStore(DataCache owner, File cacheDir, long maxSize, int maxCount) {
        this.owner = owner;
        // Wrapped because the scan thread and callers write it concurrently.
        lastModifiedMap = Collections.synchronizedMap(new HashMap<File, Long>());
        this.cacheDir = cacheDir;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
        this.totalSize = new AtomicLong();
        this.fileCount = new AtomicInteger();
        // Counters start at zero and take the scanned values only once the background listing
        // finishes.
        scanExistingFiles();
    }

    // Counts files and sizes already on disk in the background
    private void scanExistingFiles() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int fileCount = 0;
                int fileSize = 0;
                File[] files = cacheDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        fileSize += fileSize(file);
                        fileCount += 1;
                        lastModifiedMap.put(file, file.lastModified());
                    }
                    totalSize.set(fileSize);
                    CacheStore.this.fileCount.set(fileCount);
                }
            }
        }).start();
    }

    // Evicts oldest entries until count and size limits allow the new file
    void recordFile(File file) {
        // Counts the new file before checking the limit, evicting one file per pass until it fits.
        int count = fileCount.get() + 1;
        while (count > maxCount) {
            long freedSize = evictOldest();
            totalSize.addAndGet(-1 * freedSize);
            count = fileCount.addAndGet(-1) + 1;
        }
        fileCount.addAndGet(1);

        long curSize = fileSize(file);
        long total = totalSize.get();
        // Evicts until the new file's size fits under maxSize, or until nothing is left to evict.
        while (total + curSize > maxSize && !lastModifiedMap.isEmpty()) {
            long freedSize = evictOldest();
            total = totalSize.addAndGet(-1 * freedSize);
        }

        totalSize.addAndGet(curSize);
        long now = System.currentTimeMillis();
        // The on-disk timestamp is kept equal to the map value, so a later scan restores the same
        // order.
        file.setLastModified(now);
        lastModifiedMap.put(file, now);

    }

    File touchFile(String key) {
        File file = fileFor(key);
        long now = System.currentTimeMillis();
        // A key with no file gets no entry, so eviction never picks a file that isn't there.
        if (file.setLastModified(now))
            lastModifiedMap.put(file, now);
        return file;
    }

    File fileFor(String key) {
        return new File(cacheDir, key);
    }

    /**
     * Returns false when no file existed for the key. The entry and its counts go with the file.
     */
    final boolean deleteEntry(String key) {
        File file = touchFile(key);
        long size = fileSize(file);
        lastModifiedMap.remove(file);
        if (!file.delete()) return false;
        totalSize.addAndGet(-size);
        fileCount.addAndGet(-1);
        return true;
    }

    // Deletes the least recently used file and returns its size
    private long evictOldest() {
        if (lastModifiedMap.isEmpty())
            return 0;
        File eldestEntry = null;
        long size = 0;
        Long eldestValue = null;
        Set<Map.Entry<File, Long>> entries = lastModifiedMap.entrySet();
        // Iterating a synchronizedMap needs the map's own lock, or another thread's put can break
        // the iteration.
        synchronized (lastModifiedMap) {
            for (Map.Entry<File, Long> entry : entries) {
                if (eldestEntry == null) {
                    eldestEntry = entry.getKey();
                    eldestValue = entry.getValue();
                } else {
                    Long curLastModifiedValue = entry.getValue();
                    // Strictly older only, so the first entry seen wins on a tie.
                    if (curLastModifiedValue < eldestValue) {
                        eldestEntry = entry.getKey();
                        eldestValue = curLastModifiedValue;
                    }
                }
            }
        }
        size = fileSize(eldestEntry);
        // The entry goes even when deletion fails, so the next pass picks another file; only a
        // deleted file's size is reported as freed.
        lastModifiedMap.remove(eldestEntry);
        return eldestEntry.delete() ? size : 0;

    }

    private long fileSize(File file) {
        return file.length();
    }

}

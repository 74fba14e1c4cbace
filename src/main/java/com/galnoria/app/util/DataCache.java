/*
 * Stores raw bytes and serialized objects as one file per key in a cache directory, with an
 * optional lifetime per entry. Size and count limits and least-recently-used eviction are handled
 * by CacheStore. A write first drops any old entry, then writes the file, then registers it so
 * eviction can make room. A read touches the file's timestamp, checks the optional expiry header
 * through CacheDataCodec, and deletes entries that have expired. Instances are shared per
 * directory and process id through a static map.
 */
package com.galnoria.app.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DataCache {
    private CacheStore store;
    // One instance per cache directory and process id
    private static Map<String, DataCache> instances = new HashMap<String, DataCache>();

    public static DataCache open(Context ctx) {
        return openNamed(ctx, "ACache");
    }

    public static DataCache openNamed(Context ctx, String cacheName) {
        File f = new File(ctx.getCacheDir(), cacheName);
        // 5000 * 10000 gives a 50,000,000-byte size limit; the int product fits without overflow.
        long max = 5000 * 10000;
        // Integer.MAX_VALUE leaves the file count in effect unlimited, so only the size limit
        // triggers eviction.
        int maxCount = Integer.MAX_VALUE;
        return openDir(f, max, maxCount);
    }

    public static DataCache openDir(File cacheDir, long max_size, int max_count) {
        // The lookup key is the absolute path plus "_" and the process id, for example
        // "/data/.../ACache_1234", and it matches the key used by put below.
        DataCache manager = instances.get(cacheDir.getAbsoluteFile() + myPid());
        if (manager == null) {
            manager = new DataCache(cacheDir, max_size, max_count);
            instances.put(cacheDir.getAbsolutePath() + myPid(), manager);
        }
        return manager;
    }

    private static String myPid() {
        return "_" + android.os.Process.myPid();
    }

    private DataCache(File cacheDir, long max_size, int max_count) {
        // A directory that is missing and cannot be created makes construction throw, so no
        // instance exists without its directory.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can't make dirs in "
                    + cacheDir.getAbsolutePath());
        }
        this.store = new CacheStore(this, cacheDir, max_size, max_count);
    }


    public File[] listCacheFiles(Context ctx) {
        // Always lists the default "ACache" directory, whatever directory this instance was opened
        // on; it returns null if that directory does not exist.
        File f = new File(ctx.getCacheDir(), "ACache");
        return f.listFiles();

    }

    public void putBytes(String key, byte[] value) {
        // The old file's size and count are taken off before the new bytes replace it.
        store.deleteEntry(key);
        File file = store.fileFor(key);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Recording comes after the stream is closed, so recordFile reads the file's final
            // length for its size accounting and eviction.
            store.recordFile(file);
        }
    }

    public void putBytesWithExpiry(String key, byte[] value, int ttl_second) {
        byte[] data = CacheDataCodec.addHeader(ttl_second, value);
        putBytes(key, data);
    }

    public byte[] getBytes(String key) {
        RandomAccessFile RAFile = null;
        boolean removeFile = false;
        try {
            // Touching first updates the file's timestamp and its map entry, so this read counts
            // as recent use for eviction.
            File file = store.touchFile(key);
            if (!file.exists())
                return null;

            RAFile = new RandomAccessFile(file, "r");
            // The whole file is read into memory; its length is cast to int.
            byte[] byteArray = new byte[(int) RAFile.length()];
            RAFile.read(byteArray);

            // Data without a header is never expired, and stripHeader returns it unchanged.
            if (!CacheDataCodec.isExpired(byteArray)) {
                return CacheDataCodec.stripHeader(byteArray);
            } else {
                // Expired entries are deleted on read
                removeFile = true;
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (RAFile != null) {
                try {
                    RAFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Deletion waits until the file is closed, and it goes through remove so the store's
            // size and count drop with it.
            if (removeFile) {
                remove(key);
            }
        }
    }

    public void putObject(String key, Serializable value) {
        // -1 means "no header", so the object's bytes are stored with no lifetime.
        putObjectWithExpiry(key, value, -1);
    }

    public void putObjectWithExpiry(String key, Serializable value, int expiry) {
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(value);
            byte[] data = baos.toByteArray();
            // Any other value, including 0 or a negative one, adds a header; 0 makes the entry
            // expired as soon as the clock moves past its store time.
            if (expiry != -1) {
                putBytesWithExpiry(key, data, expiry);
            } else {
                putBytes(key, data);
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                oos.close();
            } catch (IOException e) {

            }
        }

    }

    public Object getObject(String key) {
        byte[] data = getBytes(key);
        if (data != null) {
            ByteArrayInputStream bais = null;
            ObjectInputStream ois = null;
            try {
                bais = new ByteArrayInputStream(data);
                ois = new ObjectInputStream(bais);
                // The object comes back untyped; the caller must cast it to the type that was
                // stored.
                return ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    if (bais != null)
                        bais.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            return null;
        }
    }

    public boolean remove(String key) {
        // Returns false when no file existed for the key.
        return store.deleteEntry(key);
    }
}

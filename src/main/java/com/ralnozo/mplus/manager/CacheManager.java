/*
 * Writes and reads single Serializable objects as private files keyed by file name. readObject
 * returns null for a missing or unreadable file, and isCacheDataFailure tells whether a file is
 * older than one hour by its modification time.
 */
package com.ralnozo.mplus.manager;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serialised objects kept as files in the app's private storage, one file per key.
 */
public class CacheManager {
    /**
     * One hour in milliseconds: 60 × 60 × 1000 = 3,600,000.
     */
    private static final long CACHE_TIME = 60 * 60 * 1000L;

    public static boolean saveObject(Context context, Serializable ser, String file) {
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(context.openFileOutput(file, Context.MODE_PRIVATE));
            oos.writeObject(ser);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Runs after the return value is chosen, on success and on failure alike.
            close(oos);
        }
    }

    public static Serializable readObject(Context context, String file) {
        if (!isExistDataCache(context, file)) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(context.getFileStreamPath(file)));
            return (Serializable) ois.readObject();
        } catch (Exception e) {
            // A file that cannot be read back, for example after the stored class has changed, is
            // deleted so later reads do not fail the same way.
            context.getFileStreamPath(file).delete();
            return null;
        } finally {
            close(ois);
        }
    }

    public static boolean isExistDataCache(Context context, String file) {
        return context != null && file != null && context.getFileStreamPath(file).exists();
    }

    /** True when the cached file is older than the cache time. */
    public static boolean isCacheDataFailure(Context context, String file) {
        File data = context.getFileStreamPath(file);
        // A missing file counts as expired; e.g. a file written 61 minutes ago gives 3,660,000 >
        // 3,600,000, so the result is true.
        return !data.exists() || System.currentTimeMillis() - data.lastModified() > CACHE_TIME;
    }

    private static void close(java.io.Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (Exception ignored) {
        }
    }
}

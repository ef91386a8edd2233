package com.ralnozo.mplus.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A small text cache: one file a key in the app's cache dir ("ACache"). Values survive restarts
 * until the system clears the cache. Writes go through a temporary file, so a reader on another
 * thread sees either the old or the new value.
 */
public class ACache {

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getApplicationContext().getCacheDir(), "ACache"));
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        dir.mkdirs();
        File target = file(key);
        File tmp = new File(dir, target.getName() + "." + Thread.currentThread().getId() + ".tmp");
        OutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            out.write(value.getBytes("UTF-8"));
            out.close();
            out = null;
            if (!tmp.renameTo(target)) {
                target.delete();
                tmp.renameTo(target);
            }
        } catch (IOException e) {
            L.e("ACache put " + key + ": " + e);
            tmp.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public String getAsString(String key) {
        File f = file(key);
        if (!f.exists()) return null;
        try {
            return new String(FileUtils.filePathtoBytes(f.getPath()), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    private boolean remove(String key) {
        return file(key).delete();
    }
}

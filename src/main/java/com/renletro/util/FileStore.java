package com.renletro.util;

import android.content.Context;

import com.renletro.log.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * Key/value files of the PBOC service: named files (e.g. ".../reverse.dat") that hold a map, and
 * the service's own record file for saved values ({@link #save}, {@link #appendValue}). The
 * paths name the data folder of the service the code comes from; the files are kept under this
 * app's files folder, by file name.
 */
public class FileStore {

    private static final String RECORD_FILE = "pboc_record.dat";

    private FileStore() {
    }

    /**
     * Only the file name of the path is kept, so "/a/reverse.dat" and "/b/reverse.dat" share one
     * file in this app's files folder.
     */
    private static File resolve(String path) {
        File f = new File(path);
        Context ctx = AppContext.getInstance().context;
        return new File(ctx.getFilesDir(), f.getName());
    }

    /**
     * A missing file gives an empty map. A read error is only logged, so the caller cannot tell it
     * from an empty file.
     */
    static Properties load(File f) {
        Properties p = new Properties();
        if (f.exists()) {
            try (InputStream in = new FileInputStream(f)) {
                p.load(in);
            } catch (IOException e) {
                Logger2.error(FileStore.class, e);
            }
        }
        return p;
    }

    static boolean store(File f, Properties p) {
        // Rewrites the whole file from the map; false when the write fails.
        try (OutputStream out = new FileOutputStream(f)) {
            p.store(out, null);
            return true;
        } catch (IOException e) {
            Logger2.error(FileStore.class, e);
            return false;
        }
    }

    /** The map held in a file, or null when the file does not exist. */
    public static synchronized HashMap<String, String> readMap(String path) {
        File f = resolve(path);
        // An existing but empty file gives an empty map, not null.
        if (!f.exists()) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        Properties p = load(f);
        for (String k : p.stringPropertyNames()) {
            map.put(k, p.getProperty(k));
        }
        return map;
    }

    /**
     * Sets {@code key} to {@code value} in a file's map. Mode 0 replaces the value, any other mode
     * appends to it.
     */
    public static synchronized boolean update(int mode, String path, String key, String value) {
        File f = resolve(path);
        Properties p = load(f);
        String old = p.getProperty(key);
        // Appending to a missing key stores the value alone; old "12" with value "34" becomes
        // "1234".
        p.setProperty(key, mode == 0 || old == null ? value : old + value);
        return store(f, p);
    }

    public static synchronized boolean save(String key, String value) {
        // The full path goes through resolve like any other, so only the record file's name is
        // used.
        return update(0, new File(AppContext.getInstance().context.getFilesDir(), RECORD_FILE).getPath(), key, value);
    }

    public static synchronized boolean appendValue(String key, String value) {
        return update(1, new File(AppContext.getInstance().context.getFilesDir(), RECORD_FILE).getPath(), key, value);
    }
}

/*
 * Keeps pinpad key values and their owner packages in one properties file in the app's files
 * folder, under names "key.<type>.<id>" and "owner.<type>.<id>". The file is read once into a
 * static cache, and every write changes the cache and then rewrites the whole file through
 * FileStore. Public methods are synchronized on the class, so readers and writers never see a
 * half-updated cache. Calling createEncFile drops the cache, so the next access reads the file
 * again.
 */
package com.renletro.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * File-backed store of the keys the pinpad service loaded (by key id and key type) and of the
 * packages allowed to use each key. Keys are kept as the hex text they were loaded with.
 */
public class KeyOwnerStore {

    private static final String FILE_NAME = "pinpad_keys.enc";
    /**
     * Null until the first load; after that it is the single in-memory copy that every read and
     * write uses.
     */
    private static Properties cache;

    private KeyOwnerStore() {
    }

    private static File file() {
        Context ctx = AppContext.getInstance().context;
        // Fails before any file access when the app context was never set.
        if (ctx == null) {
            throw new IllegalStateException("AppContext is not initialised");
        }
        return new File(ctx.getFilesDir(), FILE_NAME);
    }

    private static synchronized Properties load() {
        // A missing file gives an empty map here, so a fresh store starts with no keys rather than
        // an error.
        if (cache == null) {
            cache = FileStore.load(file());
        }
        return cache;
    }

    /**
     * Rewrites the file from the cache; on an IO failure this returns false while the cache keeps
     * the change.
     */
    private static synchronized boolean store() {
        return FileStore.store(file(), load());
    }

    /** Creates the store file if it does not exist yet. */
    public static synchronized void createEncFile() throws IOException {
        File f = file();
        cache = null;
        if (!f.exists() && !f.createNewFile()) {
            throw new IOException("cannot create " + f);
        }
    }

    public static synchronized String readKey(int keyId, int type) {
        return load().getProperty("key." + type + "." + keyId);
    }

    public static String getKeyValue(int keyId, int type) {
        return readKey(keyId, type);
    }

    public static String readKeyValue(int keyId, int type) {
        return readKey(keyId, type);
    }

    public static synchronized boolean saveKey(int keyId, int type, String value) {
        load().setProperty("key." + type + "." + keyId, value);
        return store();
    }

    public static boolean save(int keyId, int type, String value) {
        return saveKey(keyId, type, value);
    }

    public static boolean saveKeyValue(int keyId, int type, String value) {
        return saveKey(keyId, type, value);
    }

    /** The owner packages of a key, or null when none were set. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static synchronized List getOwners(int keyId, int type) {
        String v = load().getProperty("owner." + type + "." + keyId);
        if (v == null || v.isEmpty()) {
            return null;
        }
        return new ArrayList(Arrays.asList(v.split(",")));
    }

    @SuppressWarnings("rawtypes")
    public static List readOwners(int keyId, int type) {
        return getOwners(keyId, type);
    }

    @SuppressWarnings("rawtypes")
    public static synchronized boolean writeOwners(int keyId, int type, List owners) {
        // Owners are joined with commas, e.g. ["a", "b"] is stored as "a,b"; an empty list stores
        // "", which getOwners returns as null.
        StringBuilder sb = new StringBuilder();
        for (Object o : owners) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(o);
        }
        load().setProperty("owner." + type + "." + keyId, sb.toString());
        return store();
    }

    public static synchronized int count() {
        int n = 0;
        // Counts only key entries; owner entries are left out.
        for (String name : load().stringPropertyNames()) {
            if (name.startsWith("key.")) {
                n++;
            }
        }
        return n;
    }

    /** Removes every key and owner. */
    public static synchronized void clear() {
        load().clear();
        store();
    }
}

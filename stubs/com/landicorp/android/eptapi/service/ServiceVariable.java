package com.landicorp.android.eptapi.service;

import com.landicorp.android.eptapi.listener.RemoteListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Landi's EPT API listener registry (com.landicorp.android.eptapi): listeners saved
 * per package under a numeric id.
 */
public class ServiceVariable {
    private static final Map<String, RemoteListener> listeners = new HashMap<>();
    private static int nextId = 1;

    private static String key(String pkg, int id) {
        return pkg + "#" + id;
    }

    public static synchronized int saveListener(String pkg, RemoteListener listener) {
        int id = nextId++;
        listeners.put(key(pkg, id), listener);
        return id;
    }

    public static synchronized RemoteListener getListener(String pkg, int id) {
        return listeners.get(key(pkg, id));
    }

    /** The id a listener was saved under, or 0. */
    public static synchronized int idOf(String pkg, RemoteListener listener) {
        for (Map.Entry<String, RemoteListener> e : listeners.entrySet()) {
            if (e.getValue() == listener && e.getKey().startsWith(pkg + "#")) {
                return Integer.parseInt(e.getKey().substring(pkg.length() + 1));
            }
        }
        return 0;
    }

    /** Removes a saved listener; returns its id, or null when none was saved under it. */
    public static synchronized Integer removeListener(String pkg, int id) {
        return listeners.remove(key(pkg, id)) != null ? id : null;
    }
}

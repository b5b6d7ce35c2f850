package com.pos.sdk.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the POS SDK's parameter set (com.pos.sdk): key/value pairs, flattened to
 * "k1=v1;k2=v2" for the service.
 */
public class PosParameters {
    private final Map<String, String> map = new LinkedHashMap<>();

    public void set(String key, String value) {
        map.put(key, value);
    }

    public void set(String key, int value) {
        map.put(key, Integer.toString(value));
    }

    public void set(String key, boolean value) {
        map.put(key, value ? "true" : "false");
    }

    public String get(String key) {
        return map.get(key);
    }

    public int getInt(String key) {
        String v = map.get(key);
        try {
            return v == null ? -1 : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public boolean getBoolean(String key) {
        return "true".equals(map.get(key)) || "1".equals(map.get(key));
    }

    public String flatten() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    public void unflatten(String flattened) {
        map.clear();
        if (flattened == null || flattened.isEmpty()) {
            return;
        }
        for (String kv : flattened.split(";")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                map.put(kv.substring(0, i), kv.substring(i + 1));
            }
        }
    }
}

/*
 * Holds the items of one print job in a single process-wide list; every access locks the class,
 * and get returns items in the order add received them.
 */
package com.renletro.ak;

import java.util.ArrayList;
import java.util.List;

/** The items of the print job being built. */
public class PrintItems {
    private static final List<PrintItem> items = new ArrayList<>();

    private PrintItems() {
    }

    public static synchronized void add(PrintItem item) {
        items.add(item);
    }

    public static synchronized PrintItem get(int i) {
        return items.get(i);
    }

    public static synchronized int size() {
        return items.size();
    }

    public static synchronized void clear() {
        items.clear();
    }
}

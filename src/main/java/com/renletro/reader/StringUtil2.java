/*
 * Null-tolerant string checks and a joiner.
 */
package com.renletro.reader;

public class StringUtil2 {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * Whitespace-only text counts as blank, as do null and empty text.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * The separator goes only between parts, so {"a","b"} with "," gives "a,b". An empty array
     * gives "", and a null element is appended as "null".
     */
    public static String join(String[] parts, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }
}

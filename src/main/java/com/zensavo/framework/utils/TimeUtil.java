/*
 * Formats a Date as a four-digit year, two-digit month and two-digit day, joined by hyphens, in
 * the default time zone.
 */
package com.zensavo.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    public static String getFormatDate(Date date) {
        // Builds a new formatter on each call instead of sharing a SimpleDateFormat, which is not
        // thread-safe.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd"); //设置我们期望的时间格式
        return simpleDateFormat.format(date);
    }
}

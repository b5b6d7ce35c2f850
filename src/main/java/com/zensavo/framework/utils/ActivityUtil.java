package com.zensavo.framework.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The open screens, in the order they were created. BaseUI and BaseNoModelUI add each screen in
 * onCreate and remove it in onDestroy, so the finish methods reach every screen of the app.
 */
public class ActivityUtil {
    private static volatile ActivityUtil instance;
    private final List<Activity> activities = new ArrayList<>();

    private ActivityUtil() {
    }

    public static ActivityUtil getInstance() {
        if (instance == null) {
            synchronized (ActivityUtil.class) {
                if (instance == null) {
                    instance = new ActivityUtil();
                }
            }
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open screen of that class.
     */
    public synchronized void finishActivity(Class<?> cls) {
        finish(cls, true);
    }

    /**
     * Finishes every open screen except those of that class.
     */
    public synchronized void finishOtherActivity(Class<?> cls) {
        finish(cls, false);
    }

    public synchronized void finishAllActivity() {
        finish(null, false);
    }

    private void finish(Class<?> cls, boolean match) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // A null cls matches no screen, so finishAllActivity finishes every one. The class
            // must match exactly, so subclasses of cls are not matched.
            if ((activity.getClass() == cls) == match) {
                // The screen is removed through the iterator before finish, so the list changes
                // without ConcurrentModificationException. The later removeActivity from onDestroy
                // then finds nothing to remove.
                iterator.remove();
                activity.finish();
            }
        }
    }
}
